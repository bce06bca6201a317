/*
 * Builds a full-width banner with a styled, centred message chosen by EventType, and attaches
 * itself to the events layout of the exercise activity held by ControllerExercise as soon as it is
 * constructed. removeBanner detaches it from that same layout, so at both calls the controller
 * must still point at an activity containing layoutEvents.
 */
package com.solsanor.exerciseengine.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.R;

public class BannerEvents  extends FrameLayout {

    private Context context;
    private ControllerExercise controllerExercise;

    public BannerEvents(Context context, EventType eventType) {
        super(context);
        this.context = context;
        controllerExercise = ControllerExercise.getInstance();

        // Text view displaying the banner message
        TextView text = new TextView(context);

        // set the custom font
        Typeface typeHVD = Typeface.createFromAsset(context.getAssets(), "fonts/hdv_poster.ttf");
        text.setTypeface(typeHVD);
        // getDimension returns pixels while setTextSize takes scaled units, so dividing by the
        // density converts back; for example, 48 px at density 2.0 gives a size of 24.
        text.setTextSize(getResources().getDimension(R.dimen.textSizeLarge) / getResources().getDisplayMetrics().density);
        // Center alignment
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

        // Change stuff depending of the event
        switch (eventType)
        {
            // NewRecord sets no background, so only the text shows over whatever lies behind the
            // banner.
            case NewRecord :

                text.setText("New Record !");
                text.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case LevelUp :
                text.setText("Niveau suivant !");
                text.setTextColor(context.getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.banner_event_level_up);
                break;
        }

        // Add the text to the frame
        addView(text);

        // Fill the parent width and wrap the content height
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Add the banner to the events layout of the exercise activity
        FrameLayout layoutEvents = (FrameLayout)controllerExercise.getActivityExercise().findViewById(R.id.layoutEvents);
        // Attaching here means that creating a banner shows it at once; keep the instance, since
        // removeBanner removes this exact view.
        layoutEvents.addView(this);


    }

    public void removeBanner()
    {
        FrameLayout layoutEvents = (FrameLayout)controllerExercise.getActivityExercise().findViewById(R.id.layoutEvents);
        layoutEvents.removeView(this);
    }
}
