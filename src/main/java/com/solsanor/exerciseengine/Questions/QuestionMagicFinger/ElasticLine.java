/*
 * Draws one link between two answer buttons as a springy curve. findLinkPoint finds where the
 * buttons whose answers match choice1 and choice2 sit on screen, and marks those buttons as
 * clicked; a caller then turns those points into coordinate arrays for setChartData. setChartData
 * gives each point a Dynamics object. When the point count is unchanged, it also starts the
 * animator runnable, which steps every point about each 20 ms until all are at rest, invalidating
 * the view on each pass. onDraw then builds a quadratic path through the current positions and
 * strokes it.
 */
package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.R;

public class ElasticLine extends View {

    /**
     * One Dynamics per sampled point. X and Y are kept in parallel arrays that every loop indexes
     * together, so both must have the same length.
     */
    private Dynamics datapointsX[];
    private Dynamics datapointsY[];
    private Paint paint;
    /**
     * Number of draws after each setChartData during which the path is rebuilt; later draws stroke
     * the path built earlier.
     */
    private int maxIteration = 200;
    private int currentIteration = 0;
    private AnswerMagicFinger choice1;
    private AnswerMagicFinger choice2;
    /**
     * Path kept between draws; built by createSmoothPath inside drawLineChart.
     */
    private Path path;

    public ElasticLine(Context context) {
        super(context);
        paint = new Paint();
    }

    public ElasticLine(Context context,AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    /**
     * Steps the animation: it moves all points to the current time, reposts itself while any point
     * still moves, and requests a redraw.
     */
    private Runnable animator = new Runnable() {
        public void run() {
            boolean needNewFrame = false;
            long now = AnimationUtils.currentAnimationTimeMillis();
            // All points are updated with the same timestamp, so X and Y stay in step with each
            // other.
            for (Dynamics dataX : datapointsX) {
                dataX.update(now);
                if (!dataX.isAtRest()) {
                    needNewFrame = true;
                }
            }

            for (Dynamics dataY : datapointsY) {
                dataY.update(now);
                if (!dataY.isAtRest()) {
                    needNewFrame = true;
                }
            }

            // The invalidate below runs on every pass, not only while reposting, so the frame in
            // which every point comes to rest is still drawn.
            if (needNewFrame) {
                postDelayed(this, 20);
            }
            invalidate();
        }
    };

    /**
     * Both arrays must have the same length, since the Y array is sized from dataPointsY but
     * filled using the count of dataPointsX. Each call resets currentIteration, so the path is
     * rebuilt again on the following draws.
     */
    public void setChartData(float[] dataPointsX,float[]dataPointsY) {
        currentIteration = 0;
        // Create the dynamics if necessary
        long now = AnimationUtils.currentAnimationTimeMillis();
        // On a first call, or when the point count changes, both arrays are rebuilt with position
        // equal to target, so the line jumps to the new shape with no animation.
        if (datapointsX == null || datapointsX.length != dataPointsX.length) {
            datapointsX = new Dynamics[dataPointsX.length];
            datapointsY = new Dynamics[dataPointsY.length];
            for (int i = 0; i < dataPointsX.length; i++) {
                datapointsX[i] = new Dynamics(70f, 0.4f);
                datapointsX[i].setPosition(dataPointsX[i], now);
                datapointsX[i].setTargetPosition(dataPointsX[i], now);
                datapointsY[i] = new Dynamics(70f, 0.4f);
                datapointsY[i].setPosition(dataPointsY[i], now);
                datapointsY[i].setTargetPosition(dataPointsY[i], now);
            }
            invalidate();
        } else {
            // Otherwise, use the current dynamics position as the new
            // position. This allows animations to flow smoothly into each
            // new position.
            for (int i = 0; i < dataPointsX.length; i++) {
                datapointsX[i].setPosition(datapointsX[i].getTargetPos(), now);
                datapointsY[i].setPosition(datapointsY[i].getTargetPos(), now);
                datapointsX[i].setTargetPosition(dataPointsX[i], now);
                datapointsY[i].setTargetPosition(dataPointsY[i], now);
            }
            // Setup the runnable that updates the graph
            removeCallbacks(animator);
            // Any pending run is removed first, so repeated calls keep a single animation loop
            // rather than stepping points twice per frame.
            post(animator);
        }
    }

    /**
     * Draws nothing until setChartData has created the points; each draw counts toward
     * maxIteration.
     */
    protected void onDraw(Canvas canvas) {
        if (this.datapointsX != null) {
            float maxX = this.getMax(datapointsX);
            float maxY = this.getMax(datapointsY);
            drawLineChart(canvas, maxX, maxY);

            currentIteration++;
        }
    }

    /**
     * The path is rebuilt only while currentIteration is at most maxIteration, which means draws 0
     * to 200 after each setChartData; after that the stored path is stroked as it is.
     */
    private void drawLineChart(Canvas canvas, float maxValueX, float maxValueY) {
        if (currentIteration <= this.maxIteration)
            path = createSmoothPath(maxValueX,maxValueY);

        // The stroke colour and width come from resources, and round joins and caps keep the bends
        // and ends of the line smooth.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(getResources().getColor(R.color.blueSolsanorOther));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.magicFingerLinkWidth));
        canvas.drawPath(path, paint);
    }

    /**
     * Starts at point 0, then for each index i adds a quadratic curve with point i as control and
     * point i+1 as end. clampIndex holds the last end on the last point, so with 3 points the ends
     * are points 1, 2 and 2.
     */
    private Path createSmoothPath(float maxValueX, float maxValueY) {

        Path path = new Path();
        path.moveTo(getXPos(datapointsX[0].getPosition(), maxValueX), getYPos(datapointsY[0].getPosition(), maxValueY));
        for (int i = 0; i < datapointsX.length; i++) {
            float x = getXPos(datapointsX[i].getPosition(), maxValueX);
            float y = getYPos(datapointsY[i].getPosition(), maxValueY);

            float endX = getXPos(datapointsX[clampIndex(i + 1)].getPosition(), maxValueX);
            float endY = getYPos(datapointsY[clampIndex(i + 1)].getPosition(), maxValueY);

            path.quadTo(x, y, endX, endY);
        }
        return path;
    }

    public int [][] findLinkPoint() {
        LinearLayout layoutContent1 = (LinearLayout) ControllerExercise.getInstance().getActivityExercise().findViewById(R.id.contentCollumn1);
        LinearLayout layoutContent2 = (LinearLayout) ControllerExercise.getInstance().getActivityExercise().findViewById(R.id.contentCollumn2);
        RelativeLayout layoutContainer = (RelativeLayout) ControllerExercise.getInstance().getActivityExercise().findViewById(R.id.containerContent);
        FrameLayout layoutContentClean = (FrameLayout) ControllerExercise.getInstance().getActivityExercise().findViewById(R.id.layoutContainerContent);

        int nbChildren = layoutContent1.getChildCount();
        int [][] listPoints = new int[2][2];

        // 4 dp turned into pixels; it is taken off x together with the margin.
        float pxStroke = pxFromDp(4);
        // small margin divided by the screen density
        int marginButton = (int) (getResources().getDimension(R.dimen.marginSmall) / getResources().getDisplayMetrics().density);
        // Rows are read by index from both columns, so column 2 needs at least as many children as
        // column 1. A choice found in neither column leaves its entry as {0, 0}.
        for (int i = 0; i < nbChildren; i++) {
            AnswerButtonMagicFinger answerButton1 = (AnswerButtonMagicFinger) layoutContent1.getChildAt(i);
            AnswerButtonMagicFinger answerButton2 = (AnswerButtonMagicFinger) layoutContent2.getChildAt(i);

            // Answers are compared by identity. In column 1 the point sits near the right edge: a
            // button at screen x 100 with width 200, margin 8 and stroke 8 px gives x = 284. y
            // comes from getTop, so it is relative to the button's parent, not to the screen.
            if (this.getChoice1() == answerButton1.getAnswer()) {
                int [] rootPoints = new int[2];
                answerButton1.getLocationOnScreen(rootPoints);
                int x = (int) (rootPoints[0] + answerButton1.getMeasuredWidth() - marginButton - pxStroke);
                int y = answerButton1.getTop()+answerButton1.getHeight()/2;

                rootPoints[0] = x;
                rootPoints[1] = y;

                listPoints[0] = rootPoints;

                answerButton1.setClickedProperties();
            } else if (this.getChoice1() == answerButton2.getAnswer()) {
                int [] rootPoints = new int[2];
                answerButton2.getLocationOnScreen(rootPoints);
                int x = (int) (rootPoints[0] - marginButton-pxStroke);
                int y = answerButton2.getTop()+answerButton2.getHeight()/2;

                rootPoints[0] = x;
                rootPoints[1] = y;

                listPoints[0] = rootPoints;

                answerButton2.setClickedProperties();
            }
            // Checked apart from choice1, so both ends of the link can fall in the same row.
            if (this.getChoice2() == answerButton1.getAnswer()) {
                int [] rootPoints = new int[2];
                answerButton1.getLocationOnScreen(rootPoints);
                int x = (int) (rootPoints[0] + answerButton1.getMeasuredWidth() - marginButton-pxStroke);
                int y = answerButton1.getTop()+answerButton1.getHeight()/2;

                rootPoints[0] = x;
                rootPoints[1] = y;

                listPoints[1] = rootPoints;
                answerButton1.setClickedProperties();
            } else if (this.getChoice2() == answerButton2.getAnswer()) {
                int [] rootPoints = new int[2];
                answerButton2.getLocationOnScreen(rootPoints);
                int x = (int) (rootPoints[0] - marginButton-pxStroke);
                int y = answerButton2.getTop()+answerButton2.getHeight()/2;

                rootPoints[0] = x;
                rootPoints[1] = y;

                listPoints[1] = rootPoints;
                answerButton2.setClickedProperties();
            }
        }
        return listPoints;
    }

    /**
     * Keeps i within 0 to length-1; with 5 points, i = 5 becomes 4.
     */
    private int clampIndex(int i) {
        i = i > this.datapointsX.length - 1 ? this.datapointsX.length - 1 : i;
        i = i < 0 ? 0 : i;
        return i;
    }

    /**
     * The array must hold at least one element, since index 0 is read first.
     */
    private float getMax(Dynamics[] data) {
        float max = data[0].getPosition();
        for (int i = 1; i < data.length; i++) {
            if (data[i].getPosition() > max) {
                max = data[i].getPosition();
            }
        }
        return max;
    }

    /**
     * Only the top padding is added, in the same way getXPos adds the left padding.
     */
    private float getYPos(float pos_y, float maxValue) {
        return pos_y + this.getPaddingTop();
    }

    private float getXPos(float pos_x, float maxValue) {
        // Positions are already in canvas units, only the padding is added
        return pos_x + this.getPaddingLeft();
    }

    /**
     * For example, 4 dp at density 2.5 gives 10 px.
     */
    private float pxFromDp(float dp) {
        return dp * this.getContext().getResources().getDisplayMetrics().density;
    }

    public AnswerMagicFinger getChoice1() {
        return choice1;
    }

    /**
     * Must be set before findLinkPoint runs, since that method matches buttons against this
     * answer.
     */
    public void setChoice1(AnswerMagicFinger choice1) {
        this.choice1 = choice1;
    }

    public AnswerMagicFinger getChoice2() {
        return choice2;
    }

    public void setChoice2(AnswerMagicFinger choice2) {
        this.choice2 = choice2;
    }
}
