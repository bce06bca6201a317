/*
 * Paints one Path as an anti-aliased stroke, using the level-line colour and width from resources.
 * Each onDraw strokes the stored path exactly as it is, so the caller must build the path in this
 * view's own coordinates.
 */
package com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.solsanor.exerciseengine.R;

/**
 * Draws the line that joins the level badges of a page.
 */
public class ViewDrawLineLevel extends View {

	/**
	 * Only the reference is stored, so changes the caller makes to this Path later appear only
	 * after the view is redrawn.
	 */
	private final Path path;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewDrawLineLevel(Context context, Path path) {
		super(context);
		this.path = path;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.greenSolsanorGradientEnd));
		paint.setStrokeWidth(getResources().getDimension(R.dimen.magicFingerLinkWidth));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}
}
