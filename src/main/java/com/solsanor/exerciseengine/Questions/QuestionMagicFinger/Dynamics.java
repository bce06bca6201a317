package com.solsanor.exerciseengine.Questions.QuestionMagicFinger;

/**
 * One coordinate of an ElasticLine point, moved toward its target as a damped spring.
 * springiness is the spring's stiffness, dampingRatio its damping (1 is critical).
 */
public class Dynamics {

	private static final float TOLERANCE = 0.01f;

	private final float springiness;
	private final float damping;
	private float position;
	private float velocity;
	private float targetPosition;
	private long lastTime;

	public Dynamics(float springiness, float dampingRatio) {
		this.springiness = springiness;
		this.damping = dampingRatio * 2 * (float) Math.sqrt(springiness);
	}

	public void setPosition(float position, long now) {
		this.position = position;
		this.velocity = 0;
		this.lastTime = now;
	}

	public void setTargetPosition(float targetPosition, long now) {
		this.targetPosition = targetPosition;
		this.lastTime = now;
	}

	/**
	 * Moves the position over the time elapsed since the last update, in steps of at most 10 ms
	 * so the spring stays stable.
	 */
	public void update(long now) {
		float dt = Math.min(now - lastTime, 50) / 1000f;
		while (dt > 0) {
			float step = Math.min(dt, 0.01f);
			float force = springiness * (targetPosition - position) - damping * velocity;
			velocity += force * step;
			position += velocity * step;
			dt -= step;
		}
		lastTime = now;
	}

	public boolean isAtRest() {
		boolean standingStill = Math.abs(velocity) < TOLERANCE;
		boolean isAtTarget = Math.abs(targetPosition - position) < TOLERANCE;
		return standingStill && isAtTarget;
	}

	public float getPosition() {
		return position;
	}

	public float getTargetPos() {
		return targetPosition;
	}
}
