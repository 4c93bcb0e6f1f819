/*
 * Stand-in for AndEngine GLES2's SequenceEntityModifier: runs its modifiers one after another and
 * tells its listener when it starts and when the last one finishes.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifierListener mEntityModifierListener;
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentModifierIndex;
	private boolean mStarted;
	private boolean mFinished;

	/**
	 * A null listener fails here when the sequence starts, while AndEngine accepts one; an empty
	 * list is not rejected, while AndEngine throws IllegalArgumentException for it.
	 */
	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		this.mEntityModifierListener = pEntityModifierListener;
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier entityModifier : this.mEntityModifiers) {
			duration += entityModifier.getDuration();
		}
		return duration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.mEntityModifierListener.onModifierStarted(this, pItem);
		}
		float secondsUsed = 0;
		while (!this.mFinished) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentModifierIndex];
			secondsUsed += current.onUpdate(pSecondsElapsed - secondsUsed, pItem);
			if (!current.isFinished()) {
				break;
			}
			if (++this.mCurrentModifierIndex == this.mEntityModifiers.length) {
				this.mFinished = true;
				this.mEntityModifierListener.onModifierFinished(this, pItem);
			}
		}
		return secondsUsed;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mCurrentModifierIndex = 0;
		this.mStarted = false;
		this.mFinished = false;
		for (final IEntityModifier entityModifier : this.mEntityModifiers) {
			entityModifier.reset();
		}
	}
}
