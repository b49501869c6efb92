package app.module.couplet.main.api

/**
 * The couplet API's addresses: the setting "app.api.url" (empty when unset) and the path.
 */
object ApiUrl {
    fun build(path: String): String = System.getProperty("app.api.url", "") + path
}
