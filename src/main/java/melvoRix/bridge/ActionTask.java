package melvoRix.bridge;

import java.util.HashMap;

public abstract class ActionTask implements Runnable {
    public static final int TYPE_TWO = 200;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_HUNDRED = 100;
    public static final int TYPE_THREE = 300;
    public static final int TYPE_FOUR = 400;
    public static final int TYPE_FIVE = 500;
    private HashMap<String, Object> params;
    private String name;
    private int type;
    private int id;

    private Object dispatch(int marker, Object... args) {
        int branch = marker % (LazyKeyHolder.getKey() ^ 0x318826d3);
        ActionTask next = null;
        if (branch != 5) {
            if (branch != 971) {
                if (branch != 4246) {
                    return null;
                }
                int type = this.type;
                if (type != TYPE_HUNDRED && type != TYPE_TWO && type != TYPE_THREE) {
                    if (type != TYPE_FOUR) {
                        if (type == TYPE_FIVE) {
                            handleRetry(id, name, params);
                        }
                    } else {
                        handleFinish(name, params);
                    }
                } else {
                    handleTypeStep(type);
                }
            } else {
                next = createNextTask();
            }
        } else {
            int type = (Integer) args[0];
            String action = (String) args[1];
            int id = (Integer) args[2];
            HashMap<String, Object> params = (HashMap<String, Object>) args[3];
            this.type = type;
            this.name = action;
            this.id = id;
            this.params = params;
        }
        return next;
    }

    public Object invoke(int marker, Object... args) {
        return dispatch(marker, args);
    }

    protected abstract void handleTypeStep(int type);

    protected abstract ActionTask createNextTask();

    protected abstract void handleFinish(String action, HashMap<String, Object> params);

    protected abstract void handleRetry(int id, String action, HashMap<String, Object> params);

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return dispatch(480386);
    }

    @Override
    public void run() {
        dispatch(19711);
    }

    void schedule(int type, String action, int id, HashMap<String, Object> params) {
        dispatch(309305, type, action, id, params);
    }
}
