/*
 * Builds a consent dialog whose body text links to the registration agreement and privacy policy
 * screens, and whose two buttons report the user's choice to a caller-supplied listener. The
 * caller configures a Builder, calls create, then shows the returned dialog. create wires the
 * listener into the button handlers, so the listener must be set before create is called. Neither
 * button closes the dialog itself; the listener receives the dialog and decides.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.ui.AgreeUsActivity;
import com.calnedex.guannan.fragment.ui.PrivacyActivity;
import com.calnedex.guannan.utils.ActivityUtils;

public class AgreementDialog extends Dialog {

  public AgreementDialog(Context context) {
    super(context);
  }

  public AgreementDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    private String title;
    private ClickListenerInterface click;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setOnClick(ClickListenerInterface infterface) {
      click = infterface;
      return this;
    }

    public AgreementDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // instantiate the dialog with the custom Theme
      final AgreementDialog dialog = new AgreementDialog(context, R.style.Dialog);
      // Back presses and outside taps are both ignored, so the dialog goes away only when a
      // listener dismisses it.
      dialog.setCancelable(false);
      View layout = inflater.inflate(R.layout.dialog_agreement, null);

      TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
      TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
      TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);

      String txt = "你可以阅读《注册协议》或《隐私政策》了解详细信息。如你同意，请点击同意开始接受我们的服务。";

      SpannableString spannableString = new SpannableString(txt);
      // Offsets count characters of txt and are exclusive at the end. Range 5 to 11 covers 《注册协议》
      // (the opening bracket at 5 through the closing one at 10), and 12 to 18 covers 《隐私政策》. Any
      // edit to the sentence means recomputing them.
      spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary)), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary)), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          // Opens the registration agreement screen. The span is placed on the same 5 to 11 range
          // that the first color span uses.
          ActivityUtils.to(context, AgreeUsActivity.class);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
        }
      };

      ClickableSpan clickableSpan1 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          ActivityUtils.to(context, PrivacyActivity.class);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
        }
      };


      // The clickable ranges match the colored ranges, so the highlighted titles are exactly the
      // tappable text.
      spannableString.setSpan(clickableSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(clickableSpan1, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Appended rather than set, so any text the layout already holds stays in front of the
      // sentence.
      tv_content.append(spannableString);
      // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
      tv_content.setMovementMethod(LinkMovementMethod.getInstance());


      tv_cancel.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // click is read at tap time and passed the dialog so the implementer can dismiss it.
          click.onCancel(dialog);
        }
      });

      tv_sure.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          click.onSure(dialog);
        }
      });
      dialog.setContentView(layout);
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      // Width is 80% of the screen width in pixels; for example, 1080 px gives 864. Height is left
      // to the theme and layout.
      params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
      dialog.getWindow().setAttributes(params);
      return dialog;
    }
  }

  /**
   * Callback pair for the two buttons; each one receives the dialog.
   */
  public interface ClickListenerInterface {
    void onCancel(AgreementDialog dialog);
    void onSure(AgreementDialog dialog);
  }
}
