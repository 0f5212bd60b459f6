/*
 * Checks whether a widget's scroll view can still move in one direction and returns the answer
 * through a caller-supplied array. run and invoke both go to checkScrollable. While holding the
 * lock from UiLock.getLock, it finds the widget's scrollable content, writes true or false into
 * result[0] and then notifies that lock, so a thread waiting on it can read the answer once woken.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.ui.LuaWidget;

class ScrollPositionChecker implements Runnable {
    final LuaWidget widget;
    final Object[] result;
    final int mode;
    /**
     * @param mode (1 for up, 2 for down, 3 for left, 4 for right)
     */
    ScrollPositionChecker(LuaWidget widget, Object[] result, int mode){
        this.widget = widget;
        this.result = result;
        this.mode = mode;
    }
    private Object checkScrollable(int _sel,Object... args){
        // The selector is reduced modulo a key-derived value, and only case 4246 does any work.
        // Any other selector returns null, leaves result untouched and sends no notify.
        switch(_sel % (LazyKeyHolder.getKey() ^ 0x318826d3)){
            case 4246:{ //check scrollable

                synchronized (UiLock.getLock()) {
                    View current = widget.getWidget();

                    // Forms and pull-to-refresh views wrap the real content, so the check moves to
                    // their content view. The form branch takes the layout from
                    // getViewForAutomation, not from getWidget.
                    if (current instanceof FormLayout) {
                        FormLayout layout = (FormLayout) widget.getViewForAutomation();
                        current = layout.getContentView();
                    } else if (current instanceof PullToRefreshView) {
                        PullToRefreshView pull_to_refresh = (PullToRefreshView) current;
                        current = pull_to_refresh.getContentView();
                    }
                    // result[0] starts as false, so a view that is not a TwoDScrollView, or a mode
                    // outside 1 to 4, reports false.
                    result[0] = false;
                    TwoDScrollView scrollView = null;
                    if (current instanceof TwoDScrollView) {
                        //we need to check directionality
                        scrollView = (TwoDScrollView) current;
                    }

                    if(scrollView != null){

                        int currentScrollX = scrollView.getScrollX();

                        int currentScrollY = scrollView.getScrollY();

                        // The first child holds the full content, and comparing its measured size
                        // with the view's own gives the scroll range; a view with no child would
                        // fail here.
                        int actualHeight = scrollView.getChildAt(0).getMeasuredHeight();
                        int displayedHeight = scrollView.getMeasuredHeight();

                        int actualWidth = scrollView.getChildAt(0).getMeasuredWidth();
                        int displayedWidth = scrollView.getMeasuredWidth();

                        // Example for mode 2: scrollY 300 plus a displayed height of 800 reaches
                        // 1100, which is below a content height of 1200, so room remains and
                        // result[0] becomes true.
                        if(mode == 2){
                            //bottom
                            if(currentScrollY + displayedHeight < actualHeight){
                                //we haven't reached bottom
                                result[0] = true;
                            }
                        }
                        else if(mode == 1){
                            //top
                            if(currentScrollY > 0){
                                //we are not past top
                                result[0] = true;
                            }
                        }
                        else if(mode == 3){
                            //left
                            if(currentScrollX > 0){
                                //we are not past left
                                result[0] = true;
                            }
                        }
                        else if(mode == 4){
                            //right
                            if(currentScrollX + displayedWidth < actualWidth){
                                //we haven't reached right
                                result[0] = true;
                            }
                        }

                    }

                    // The notify comes after result is written and inside the same synchronized
                    // block, so a thread woken by it sees the final answer.
                    UiLock.getLock().notify();

                }

                break;
            }
        }
        return null;
    }

    public Object invoke(int _sel, Object... args){
        return checkScrollable(_sel, args);
    }

    @Override
    public void run(){
        // run passes a fixed selector that goes through the same modulo check as invoke.
        checkScrollable(81571);
    }
}
