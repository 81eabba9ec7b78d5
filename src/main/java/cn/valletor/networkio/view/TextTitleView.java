/*
 * Title bar built from the view_text_title layout, with a back area, a title, right text and a
 * right image. Only the two-argument constructor inflates the layout and wires the back click; the
 * other constructors leave the children null. The inIt variants set the title and optionally show
 * the right section. By default, tapping back finishes the hosting Activity;
 * setOnDefaultClick(false) turns that off.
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

public class TextTitleView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout backll;
    private TextView textTitleName;
    /**
     * Public, so callers can reach the right text and image directly.
     */
    public TextView textRightTv;
    public ImageView ivRightIv;
    private RelativeLayout textRightLL;
    private boolean isDefaultClick=true;

    public TextTitleView(Context context) {
        super(context);
    }

    public TextTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.view_text_title, this, true);
        initView();
        setOnClick();
    }

    public TextTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setOnClick() {
        // Only the back area gets this listener; the right image is not wired.
        backll.setOnClickListener(this);
    }

    private void initView() {
        backll = (LinearLayout) findViewById(R.id.view_text_title_back_ll);
        textTitleName = (TextView) findViewById(R.id.view_text_title_title_tv);
        textRightTv = (TextView) findViewById(R.id.view_text_title_right_tv);
        textRightLL = (RelativeLayout) findViewById(R.id.view_text_title_right_ll);
        ivRightIv = (ImageView) findViewById(R.id.view_text_title_right_iv);
    }

    public void inIt(String title) {
        textTitleName.setText("" + title);
    }

    public void inIt(String title, int titleColor) {
        textTitleName.setText("" + title);
        textTitleName.setTextColor(titleColor);
    }

    public void inIt(String title, String textRight, int rightColor) {
        textRightLL.setVisibility(VISIBLE);
        textTitleName.setText("" + title);
        textRightTv.setText("" + textRight);
        // This variant treats rightColor as a color resource id and resolves it, while the other
        // variants take a ready color value.
        textRightTv.setTextColor(getResources().getColor(rightColor));
    }

    public void inIt(String title, String textRight, int rightColor,int resId){
        textRightLL.setVisibility(VISIBLE);
        textTitleName.setText("" + title);
        textRightTv.setText("" + textRight);
        textRightTv.setTextColor(rightColor);
        // resId is the drawable shown in the right image.
        ivRightIv.setImageResource(resId);
    }

    public void inIt(String title, int titleColor, String textRight, int rightColor) {
        textTitleName.setText("" + title);
        textTitleName.setTextColor(titleColor);
        textRightLL.setVisibility(VISIBLE);
        textRightTv.setText("" + textRight);
        textRightTv.setTextColor(rightColor);
    }

    public RelativeLayout getRightLayout() {
        return textRightLL;
    }

    public LinearLayout getBackll() {
        return backll;
    }

    public void setOnDefaultClick(boolean isDefaultClick){
        this.isDefaultClick=isDefaultClick;
    }

    @Override
    public void onClick(View v) {
        // When false, a back tap does nothing here.
        if(isDefaultClick){
            switch (v.getId()) {
                case R.id.view_text_title_back_ll:
                    ((Activity) context).finish();
                    break;
            }
        }
    }
}
