package com.model.base.bean

/**
 * An API answer: code 1 is success, msg says why not, data is the payload.
 */
class BaseBean<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    fun isSuccess(): Boolean = code == 1
}
