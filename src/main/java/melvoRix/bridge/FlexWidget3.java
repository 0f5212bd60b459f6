/*
 * Gives three widget hooks default bodies that ignore their argument and only pass 0, TAG and a
 * fixed text to KonyApplication.rz().Wcz.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

public interface FlexWidget3 extends Labeled {

	String TAG = "IKonyFlexWidget";

	default void setCallback(SkinStyle style) {
		KonyApplication.rz().Wcz(0,TAG, "default:setOnFocusSkin() is called" );

	}

	default void releaseResources() {
		KonyApplication.rz().Wcz(0,TAG, "default:applySkin() is called" );

	}


	default void setOnClick(SkinStyle style) {
		KonyApplication.rz().Wcz(0,TAG, "default:setOffFocusSkin() is called" );

	}

}
