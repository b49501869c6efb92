/*
 * Takes a TaskCallback to run; AppFactory maps this interface to ThreadTaskExecutor.
 */
package app.base.core.intf;

public interface TaskExecutor {
    void execute(TaskCallback callback);
}
