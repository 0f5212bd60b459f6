package melvoRix.bridge;

import com.solvavo.vm.Function;

/** After a script function ran: the form lays out what the function changed. */
public class PostExecuteTask implements Runnable {

    final Function function;

    public PostExecuteTask(Function function) {
        this.function = function;
    }

    @Override
    public void run() {
        WidgetController form = WidgetController.getCurrent();
        if (form != null) {
            form.flush();
        }
    }
}
