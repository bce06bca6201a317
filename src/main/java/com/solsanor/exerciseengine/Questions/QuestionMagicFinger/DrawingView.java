/*
 * Captures finger strokes over the Magic Finger layout and turns them into ElasticLine links
 * between answer buttons of two columns. A press on a button starts a stroke and a new line bound
 * to that answer, dropping any link that answer already had; moves extend a smoothed Path; a
 * release on a button in the other column completes the link, registers it with
 * ControllerQuestionMagicFinger and hands the line sampled point lists, while any other release
 * discards the line. The stroke lives in mPath and an off-screen bitmap, both cleared at the end
 * of each gesture. Hit testing reads contentCollumn1 and contentCollumn2 from the exercise
 * activity and expects both to hold only AnswerButtonMagicFinger children, equal in number.
 */
package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.R;

import java.util.ArrayList;

/**
 * Implement the drawing-link logic of the Magic Finger exercise.
 * Contains all the logical aspects allowing the user to create links between answer either by dragging between original button or
 * re-dragging existing links.
 */
public class DrawingView extends View {

	private static final float TOUCH_TOLERANCE = 4;
	
	/**
	 * The line being dragged; set on each press over a button and reused by the release handling.
	 */
	private ElasticLine lineChart;
	private Path mPath;
	private Paint mPaint;
	/**
	 * True only from a press that landed on a button until the following release, so strokes
	 * started elsewhere draw nothing.
	 */
	private boolean canDraw = false;
	public int height;
	public int width;
	private Paint mBitmapPaint;
	/**
	 * Off-screen bitmap that mCanvas draws into; onDraw copies it to the screen before the live
	 * path.
	 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private float mX, mY;
	private Context context;
	private ControllerExercise controllerExercise;
	private ControllerQuestionMagicFinger controllerQuestion;
	DrawingView dv;
	private FrameLayout layoutChart;
	private float xFirstPoint, xLastPoint, yFirstPoint, yLastPoint;
	
	public DrawingView(Context context, FrameLayout layoutChart) {
		super(context);
		this.context = context;
		controllerExercise = ControllerExercise.getInstance();
		controllerQuestion = ControllerQuestionMagicFinger.getInstance();
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		// A 1x1 bitmap keeps mBitmap and mCanvas non-null until onSizeChanged replaces them with
		// full-size ones.
		mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		this.layoutChart = layoutChart;
		initPaintStyle();
	}

	public static float[] getPointsX(Path mPath) {
		// Samples the path at 100 evenly spaced distances along its length and keeps the x of
		// each; e.g. length 200 gives a step of 2, sampling 0, 2, ..., 198. Entries the loop does
		// not reach stay 0, and a zero-length path samples distance 0 every time.
		int nb_points = 100;
		float[] pointArray = new float[nb_points];

		PathMeasure pm = new PathMeasure(mPath, false);
		float length = pm.getLength();
		float distance = 0;
		float speed = length / nb_points;
		int counter = 0;
		float[] aCoordinates = new float[2];

		
		while ((distance <= length) && (counter < nb_points)) {
			pm.getPosTan(distance, aCoordinates, null);
			pointArray[counter] = aCoordinates[0];
			counter++;
			distance = distance + speed;
		}
		return pointArray;}
	/**
	 * Same sampling as getPointsX, keeping the y of each point, so the two arrays pair up index by
	 * index.
	 */
	public static float[] getPointsY(Path mPath) {
		int nb_points = 100;
		
		float[] pointArray = new float[nb_points];

		PathMeasure pm = new PathMeasure(mPath, false);
		float length = pm.getLength();
		float distance = 0;
		float speed = length / nb_points;
		int counter = 0;
		float[] aCoordinates = new float[2];

		
		while ((distance <= length) && (counter < nb_points)) {
			pm.getPosTan(distance, aCoordinates, null);
			pointArray[counter] = aCoordinates[1];
			counter++;
			distance = distance + speed;
		}
		return pointArray;
	}
	/*//////////////////////////////////////////////////////////////////////////////
	 * ////////////////////////////////////////////////////////////////////////////
	 * PaintView Methods
	 */
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bitmap is rebuilt at the new size, so anything drawn on the old one is dropped.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			// The stored bitmap is drawn first, then the in-progress path on top of it.
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
		}
	}
	
	/*///////////////////////////////////////////////////////////////////////////
	 * ////////////////////////////////////////////////////////////////////////////
	 * OnTouch Methods
	 */
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			xFirstPoint = x;
			yFirstPoint = y;
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		
		case MotionEvent.ACTION_UP:
			touch_up(x, y);
			invalidate();
			xLastPoint = x;
			yLastPoint = y;
			break;
		}
		// Returning true claims the gesture, so this view keeps receiving the move and up events
		// that follow the down.
		return true;
	}
	
	private void touch_start(float x, float y) {
		
		// Test all the items in layoutCollumn1 and layoutCollumn2 to find if the x,y coord
		// are within the bounds of any of them (Col 1 or 2, they have the same size).

		LinearLayout layoutCollumn1 = ((LinearLayout) controllerExercise.getActivityExercise().findViewById(R.id.contentCollumn1));
		LinearLayout layoutCollumn2 = ((LinearLayout) controllerExercise.getActivityExercise().findViewById(R.id.contentCollumn2));
		// Only column 1's child count bounds the loop; column 2 is read at the same index.
		int nbChildren = layoutCollumn1.getChildCount();
		AnswerButtonMagicFinger buttonCourCollumn1, buttonCourCollumn2;
		
		for (int i = 0; i < nbChildren; i++) {
			buttonCourCollumn1 = (AnswerButtonMagicFinger) layoutCollumn1.getChildAt(i);
			buttonCourCollumn2 = (AnswerButtonMagicFinger) layoutCollumn2.getChildAt(i);
			
			if (inViewBounds(buttonCourCollumn1, x, y)) {
				manageClickOnView(buttonCourCollumn1, x, y);
			}
			
			if (inViewBounds(buttonCourCollumn2, x, y)) {
				manageClickOnView(buttonCourCollumn2, x, y);
			}
		}
	}
	
	private void manageClickOnView(AnswerButtonMagicFinger answerButtonMagicFinger, float x, float y) {
		
		// The previous stroke is wiped from the bitmap before a new one starts.
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		lineChart = new ElasticLine(context);
		lineChart.setChoice1(answerButtonMagicFinger.getAnswer());
		// The line is added to the layout on press, before any target is known; a release that
		// makes no link removes it.
		layoutChart.addView(lineChart);
		
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		
		canDraw = true;
		
		// Pressing an already linked answer drops its old link, so dragging from it replaces the
		// link rather than adding a second one.
		controllerQuestion.removeButtonLink(answerButtonMagicFinger.getAnswer());
	}
	
	private void touch_move(float x, float y) {
		if (canDraw) {
    		// Moves shorter than TOUCH_TOLERANCE on both axes are ignored, which cuts jitter.
    		float dx = Math.abs(x - mX);
    		float dy = Math.abs(y - mY);
    		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
    			// Each segment curves toward the midpoint of the old and new points, using the old
    			// point as control; e.g. from 10 to 20 the path ends at 15, which becomes the next
    			// start.
    			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
    			mX = (x + mX) / 2;
    			mY = (y + mY) / 2;
    		}
    	}
	}
	
	private void touch_up(float x, float y) {
		if (canDraw) {
    		boolean viewFound = false;

    		// The end is pulled halfway to the finger before the last curve; e.g. mX 15 and x 20
    		// give a control of 17.5 and an end of 18.75.
    		mX = (x + mX) / 2;
    		mY = (y + mY) / 2;
    		mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
    		mCanvas.drawPath(mPath, mPaint);
    		xLastPoint = x;
    		yLastPoint = y;
    		LinearLayout layoutCollumn1 = ((LinearLayout) controllerExercise.getActivityExercise().findViewById(R.id.contentCollumn1));
    		LinearLayout layoutCollumn2 = ((LinearLayout) controllerExercise.getActivityExercise().findViewById(R.id.contentCollumn2));
    		int nbChildren = layoutCollumn1.getChildCount();
    		
    		for (int i = 0; i < nbChildren; i++) {
                AnswerButtonMagicFinger buttonCourCollumn1 = (AnswerButtonMagicFinger) layoutCollumn1.getChildAt(i);
                AnswerButtonMagicFinger buttonCourCollumn2 = (AnswerButtonMagicFinger) layoutCollumn2.getChildAt(i);
    			if (inViewBounds(buttonCourCollumn1, x, y)) {
    				viewFound = true;
    				manageReleaseOnView(buttonCourCollumn1, 1);
    			}
    			if (inViewBounds(buttonCourCollumn2, x, y)) {
    				viewFound = true;
    				manageReleaseOnView(buttonCourCollumn2, 2);
    			}
    		}
    		// A release outside every button discards the stroke and its line.
    		if (!viewFound) {
    			layoutChart.removeView(lineChart);
    			mPath.reset();
    			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    		}
    		canDraw = false;
	    }
	}
	
	/*///////////////////////////////////////////////////////////////////////////
	 * ////////////////////////////////////////////////////////////////////////////
	 * Other Methods
	 */

    private void manageReleaseOnView(AnswerButtonMagicFinger answerButtonMagicFinger, int nbCollumn) {

        boolean isSameCollumn = false;

        ArrayList<AnswerMagicFinger> collumn1 = controllerQuestion.getCurrentQuestion().getCollumn1();
        ArrayList<AnswerMagicFinger> collumn2 = controllerQuestion.getCurrentQuestion().getCollumn2();

        // A link is refused when both ends lie in the same column of the question, checked in
        // either column.
        if (collumn1.contains(lineChart.getChoice1()) && collumn1.contains(answerButtonMagicFinger.getAnswer())) {
            isSameCollumn = true;
        } else if (collumn2.contains(lineChart.getChoice1()) && collumn2.contains(answerButtonMagicFinger.getAnswer())) {
            isSameCollumn = true;
        }

        if (!isSameCollumn) {
            // Any link the target answer already had is removed first, keeping one link per
            // answer, and the target's default style is restored.
            controllerQuestion.removeButtonLink(answerButtonMagicFinger.getAnswer());
            answerButtonMagicFinger.setProperties();

			lineChart.setChoice2(answerButtonMagicFinger.getAnswer());

            controllerQuestion.addLink(lineChart);

            // findLinkPoint gives the line's two end points, and a straight segment is built
            // between them.
            int[][] listPoint = lineChart.findLinkPoint();
            Path fakePath = new Path();
            fakePath.reset();
            fakePath.moveTo(listPoint[0][0], listPoint[0][1]);
            fakePath.lineTo(listPoint[1][0], listPoint[1][1]);

            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The hand-drawn path is sampled before mPath is reset, since the reset would leave
            // nothing to sample.
            float[] listPointsX = getPointsX(mPath);
            float[] listPointsY = getPointsY(mPath);
            mPath.reset();

            drawLine(listPointsX, listPointsY, lineChart);
            
            // The straight segment's samples are handed to the line after the hand-drawn ones.
            listPointsX = getPointsX(fakePath);
            listPointsY = getPointsY(fakePath);
            drawLine(listPointsX, listPointsY, lineChart);
        } else {
            // A same-column release leaves no link, so the line added on press is taken off the
            // layout.
            layoutChart.removeView(lineChart);
        }
        
        
        // Every release on a button ends the gesture with the stroke and bitmap cleared.
        canDraw = false;
        mPath.reset();
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
    
    private boolean inViewBounds(View view, float x, float y){
		
    	int[] location = new int[2];
    	view.getLocationOnScreen(location);
    	
		// Edges are inclusive, so a touch exactly on a border counts as inside.
		int xMin = location[0];
		int xMax = xMin + view.getWidth();
		int yMin = view.getTop();
		int yMax = yMin + view.getHeight();
		
	    return xMin <= x &&
	           xMax >= x &&
	           yMin <= y &&
	           yMax >= y;
	}
	
	void drawLine(float[] xListPoints, float[] yListPoints, ElasticLine lineChart) {
		// The sampled points are passed on to the line, which holds the chart data for the link.
		lineChart.setChartData(xListPoints, yListPoints);
	}
	
	/*///////////////////////////////////////////////////////////////////////////
	 * ////////////////////////////////////////////////////////////////////////////
	 * Initializers
	 */
	
	private void initPaintStyle() {
		
		mPaint = new Paint();
		// Round joins and caps with a stroke style give the freehand stroke a smooth look.
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(getResources().getColor(R.color.blueSolsanorOther));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(getResources().getDimension(R.dimen.magicFingerLinkWidth));
	}
}
