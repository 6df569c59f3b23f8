/*
 * Builds and runs a sliding dialog that shows a reward message and one claim button.
 * createContentView lays out a padded root with a centered panel, which holds a title bar above a
 * body with the message and the button row. The message is chosen from the messages config by the
 * reward's level and the claimed flag, with a built-in fallback. show and dismiss tell the
 * activity, when one is set, that play has finished or resumed, and tapping the button dismisses
 * the dialog with an animation.
 */
package game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotix.harborcontrol_43597887.MainActivity;

import unnamed.Utils;

final class RewardDialog extends SlideDialog implements View.OnClickListener
{
    /**
     * Optional; when null, show and dismiss skip the play callbacks.
     */
    MainActivity activity;
    /**
     * When true, message index 7 is used instead of 6, and the extra text from index 5 is left
     * out.
     */
    boolean claimed;
    /**
     * messages and reward are read in createContentView without null checks, so both must be
     * assigned before the content view is built.
     */
    IncentiveConfig messages;    
    AdOffer reward;
    
    public RewardDialog(Context context)
    {
        super(context, OfferManager.themeId);
    }

    public void dismiss()
    {
        super.dismiss();
        if(activity != null)
        {
            activity.onPlayResumed();
        }
    }

    public void onClick(View v)
    {
        switch(v.getId())
        {
            // Matches the id set on the claim button in createContentView; clicks from any other
            // view are ignored.
            case 7890:
                dismissWithAnimation();
                break;
        }
    }

    public void show()
    {
        if(activity != null)
        {
            activity.onPlayFinished();
        }
        super.show();
    }

    @Override
    public ViewGroup createContentView()
    {
        // create root element
        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(0x8F000000);
        int padding = (int) Utils.scaleDimension(context, 50.0f);
        int heightPadding = (int) Utils.scaleHeightDimension(context, 50.0f);
        rootLayout.setPadding(padding, heightPadding, padding, heightPadding);

        // create content container
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) Utils.scaleDimension(context, 400.0f),
                (int) Utils.scaleHeightDimension(context, 350.0f));
        LinearLayout contentLayout = new LinearLayout(context);
        // Each child has height 0 and a weight, so the panel height splits 1:5 between the title
        // and the body.
        contentLayout.setWeightSum(6.0f);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentLayout, params);

        // create title
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lparams.weight = 1.0f;
        TextView title = new TextView(context);
        title.setBackgroundColor(0xFF689F39);
        title.setGravity(Gravity.CENTER);
        DisplayMetrics titleMetrics = context.getResources().getDisplayMetrics();
        // Size is 32 divided by the display density, times the screen scale, cut to an int; with
        // density 2.0 and scale 1.5 it is 24.
        title.setTextSize((int) (32.0f / titleMetrics.density * Utils.getScreenScale(context)));
        title.setText("Reward");
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.WHITE);
        contentLayout.addView(title, lparams);

        // create body
        lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lparams.weight = 5.0f;
        LinearLayout bodyLayout = new LinearLayout(context);
        bodyLayout.setBackgroundColor(0xFFEEEEEE);
        // The body splits 5:2 between the message and the button row.
        bodyLayout.setWeightSum(7.0f);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(bodyLayout, lparams);

        // add texts into body
        lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lparams.weight = 5.0f;
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        DisplayMetrics messageMetrics = context.getResources().getDisplayMetrics();
        message.setTextSize((int) (24.0f / messageMetrics.density * Utils.getScreenScale(context)));
        message.setTextColor(Color.BLACK);

        int level = reward.level;
        String msg = claimed ? messages.getMessage(level, 7) :
            messages.getMessage(level, 6);

        // A null, empty, or literal "null" string in any letter case falls back to the default
        // text below.
        if(msg == null || msg.equals("") || msg.equalsIgnoreCase("null"))
        {
            // fall back to a default thank-you text
            msg = "Thank You for Downloading "+ "<BR>" + reward.name + ".";
        }

        // The extra line, actTitle plus the index 5 text, is only added while unclaimed and only
        // when the reward has a package.
        if(reward.getRewardPackage() != null && !claimed)
        {
            String extraMsg = messages.getMessage(level, 5);
            if(extraMsg != null)
            {
                msg += "<BR><BR>" + reward.actTitle + extraMsg;
            }
        }
        // Both replacements run after the extra text is appended, so placeholders in it are filled
        // too; with name Foo, "Get APP_NAME\nnow" becomes "Get Foo<BR>now" before Html.fromHtml
        // renders it.
        msg = msg.replace("\n", "<BR>");
        msg = msg.replace("APP_NAME", reward.name);
        message.setText(Html.fromHtml(msg));
        bodyLayout.addView(message, lparams);

        // create claim container
        lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lparams.weight = 2.0f;

        RelativeLayout buttonLayout = new RelativeLayout(context);
        bodyLayout.addView(buttonLayout, lparams);

        // claim button
        RelativeLayout.LayoutParams claimParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        claimParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // create claim button
        Button claim = new Button(context);
        claim.setOnClickListener(this);
        // This is the id onClick checks to dismiss the dialog.
        claim.setId(7890);
        float radius = Utils.getScreenScale(context) * 3.0f;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF689F39);
        drawable.setCornerRadius(radius);
        claim.setBackgroundDrawable(drawable);
        claim.setGravity(Gravity.CENTER);
        DisplayMetrics claimMetrics = context.getResources().getDisplayMetrics();
        claim.setTextSize((int) (24.0f / claimMetrics.density * Utils.getScreenScale(context)));
        claim.setText("Claim Now");
        claim.setTextColor(Color.WHITE);
        claim.setTypeface(null, Typeface.BOLD);
        int buttonPadding = (int) Utils.scaleDimension(context, 50.0f);
        // Horizontal padding uses the width scale and vertical padding the height scale, the same
        // way the root padding is set.
        int buttonHeight = (int) Utils.scaleHeightDimension(context, 5.0f);
        claim.setPadding(buttonPadding, buttonHeight, buttonPadding, buttonHeight);
        buttonLayout.addView(claim, claimParams);

        return rootLayout;
    }
}
