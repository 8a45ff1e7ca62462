package com.mz.racing.view2d.util;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

/**
 * Cycles the view through the added animations by attaching itself to each next one, so the loop
 * never stops on its own.
 */
final class AnimationLoopListenerAlt implements Animation.AnimationListener {
	private Animation current;
	private ArrayList<Animation> animations = new ArrayList<>();
	private View view;
	
	public AnimationLoopListenerAlt(View view) {
		this.view = view;
	}
	
	public void addAnimation(Animation animation, boolean isCurrent) {
		animations.add(animation);
		
		if(isCurrent)
			current = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// With an empty list nothing starts. The finished animation is ignored; the next one
		// follows current by reference and wraps to the first.
		if(animations.size() > 0) {
			boolean restart = false;
			
			for(int i = 0, size = animations.size(); i < size; i++) {
				if(current == animations.get(i)) {
					if(i == size-1) {
						current = animations.get(0);
					} else {
						current = animations.get(i+1);
					}
					
					restart = true;
					break;
				}
			}
			
			// If current is unset or not in the list, the cycle restarts from index 0.
			if(!restart)
				current = animations.get(0);
			
			current.setAnimationListener(this);
			view.startAnimation(current);
		}		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
