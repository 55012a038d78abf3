/*
 * Holds a fragment, the clicked view and a join point, and run passes these three state entries in
 * that order to RecommendFragmentH.handleClick.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendClickClosure extends AroundClosure {

  public RecommendClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] state) {
    Object[] state1 = this.state;
    RecommendFragmentH.handleClick((RecommendFragmentH) state1[0], (View) state1[1],
            (JoinPoint) state1[2]);
    return null;
  }

}
