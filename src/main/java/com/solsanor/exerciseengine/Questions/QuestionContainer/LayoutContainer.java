/*
 * Builds one drop target for the container question: a vertical LinearLayout with the container's
 * name on top and a FlowLayout under it for content. It keeps the AnswerContainer it stands for,
 * so drop handling can tell which container received an item. FragmentQuestionContainer builds one
 * per AnswerContainer in initContainerViews.
 */
package com.solsanor.exerciseengine.Questions.QuestionContainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanor.exerciseengine.R;
import com.solsanor.exerciseengine.utilities.FlowLayout;

/**
 * A custom layout created programmatically. He represent a container to put content
 */
class LayoutContainer extends LinearLayout
{

    private String title;
    private FlowLayout layoutContent;
    private Context context;
    private AnswerContainer answer;
    @SuppressLint("NewApi")
    public LayoutContainer(Context context, String title, AnswerContainer answer)
    {
        super(context);//create linear layout
        this.title = title;
        this.context = context;
        this.answer = answer;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        //Setup view base parameters
        setBackground(this.getResources().getDrawable(R.drawable.fragment_container_shape_container_line));
        this.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // Inner flow layout that wraps its children onto new lines; it stays separate from the
        // title so content can be added or removed without touching it.
        layoutContent = new FlowLayout(context);


        FlowLayout.LayoutParams paramContent = new FlowLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutContent.setLayoutParams(paramContent);
        layoutContent.setHorizontalSpacing((int) getResources().getDimension(R.dimen.marginSmall));
        layoutContent.setVerticalSpacing((int) getResources().getDimension(R.dimen.marginSmall));
        // An empty FlowLayout wraps to almost no height, so this minimum keeps an empty container
        // large enough to drop onto.
        this.setMinimumHeight((int)getResources().getDimension(R.dimen.matchingPairMinContainerHeight));

        //Set Title

        TextView textAnswer = new TextView(context);
        textAnswer.setText(answer.getNameContainer());
        // getDimension returns pixels but setTextSize takes scaled units, so dividing by density
        // converts back; a 18dp value at density 2 gives 36px, then 18.
        textAnswer.setTextSize(this.getResources().getDimension(R.dimen.textSizeMedium)/this.getResources().getDisplayMetrics().density);
        textAnswer.setGravity(Gravity.CENTER_VERTICAL);
        // The title is added before the content, so in this vertical layout it sits above the
        // dropped items.
        addView(textAnswer);
        addView(layoutContent);

        // The whole container, title included, gets the drag listener, not just the inner flow
        // layout.
        this.setOnDragListener(new ChoiceDragListenerContainer());

    }

    public FlowLayout getLayoutContent()
    {
        return layoutContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AnswerContainer getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerContainer answer) {
        this.answer = answer;
    }
}
