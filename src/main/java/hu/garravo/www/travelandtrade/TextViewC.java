package hu.garravo.www.travelandtrade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view the layouts use for labels and for the buy and sell buttons.
 */
public class TextViewC extends TextView {

    public TextViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
