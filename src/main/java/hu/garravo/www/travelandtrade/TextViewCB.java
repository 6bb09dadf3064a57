package hu.garravo.www.travelandtrade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that shows the player's money.
 */
public class TextViewCB extends TextView {

    public TextViewCB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
