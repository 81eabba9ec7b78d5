/*
 * Title bar built from the view_text_right_img_title layout, with a back area, a title, right text
 * and a right image. Only the two-argument constructor, used when inflating from XML, inflates the
 * layout, finds the children and wires clicks. The inIt methods and getters need an instance made
 * that way, since the other constructors leave every child null. Tapping the back area or the
 * right image finishes the hosting Activity.
 */
package cn.valletor.networkio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valletor.networkio.R;

public class TextTitleRightImageView extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private LinearLayout backll;
    private TextView textTitleName, textRightTv;
    private ImageView imgRightIv;
    private RelativeLayout textRightLL;

    public TextTitleRightImageView(Context context) {
        super(context);
    }

    public TextTitleRightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextTitleRightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Context is stored only here, and onClick casts it to Activity, so it must be one.
        this.context = context;
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.view_text_right_img_title, this, true);
        initView();
        setOnClick();
    }

    private void setOnClick() {
        backll.setOnClickListener(this);
        imgRightIv.setOnClickListener(this);
    }

    private void initView() {
        backll = (LinearLayout) findViewById(R.id.view_text_title_back_ll);
        textTitleName = (TextView) findViewById(R.id.view_text_title_title_tv);
        textRightTv = (TextView) findViewById(R.id.view_text_title_right_tv);
        imgRightIv = (ImageView) findViewById(R.id.view_text_title_right_iv);
        textRightLL = (RelativeLayout) findViewById(R.id.view_text_title_right_ll);
    }

    public void inIt(String title) {
        // Concatenating with an empty string shows a null title as the text null instead of
        // throwing.
        textTitleName.setText("" + title);
    }

    public void inIt(String title, int titleColor) {
        textTitleName.setText("" + title);
        textTitleName.setTextColor(titleColor);
    }

    public void inIt(String title, String textRight, int rightTextColor) {
        textTitleName.setText("" + title);
        // This variant shows the right layout and leaves the right image as it is, while the
        // four-argument variant hides the image and shows only the text.
        textRightLL.setVisibility(VISIBLE);
        textRightTv.setText("" + textRight);
        textRightTv.setTextColor(rightTextColor);
    }

    /**
     * Both colors are color values, not resource ids.
     */
    public void inIt(String title, int titleColor, String textRight, int rightTextColor) {
        textTitleName.setText("" + title);
        textTitleName.setTextColor(titleColor);
        imgRightIv.setVisibility(GONE);
        textRightTv.setVisibility(VISIBLE);
        textRightTv.setText("" + textRight);
        textRightTv.setTextColor(rightTextColor);
    }

    public RelativeLayout getRightLayout() {
        return textRightLL;
    }

    public LinearLayout getBackll() {
        return backll;
    }

    public TextView getTextRightTv() {
        return textRightTv;
    }

    public ImageView getImgRightIv() {
        return imgRightIv;
    }

    @Override
    public void onClick(View v) {
        // Both ids finish the activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.view_text_title_back_ll:
                ((Activity) context).finish();
                break;
            case R.id.view_text_title_right_iv:
                ((Activity) context).finish();
                break;
        }
    }
}
