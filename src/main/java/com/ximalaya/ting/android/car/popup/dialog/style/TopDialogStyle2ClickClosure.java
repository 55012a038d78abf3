/*
 * Closure that AspectDispatcher runs for a TopDialogStyle2 click: run unpacks the dialog, the view
 * and the join point from state, in that order, into handleClick and returns null.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopDialogStyle2ClickClosure extends AroundClosure {
  public TopDialogStyle2ClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    TopDialogStyle2.handleClick((TopDialogStyle2) this.state[0], (View) this.state[1],
        (JoinPoint) this.state[2]);
    return null;
  }
}
