/*
 * Closure that AspectDispatcher runs for a NormalDialogStyle4 click: state holds the dialog, the
 * clicked view and the join point, in that order, and run unpacks them into handleClick.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NormalDialogStyle4ClickClosure extends AroundClosure {
  public NormalDialogStyle4ClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    NormalDialogStyle4.handleClick((NormalDialogStyle4) this.state[0], (View) this.state[1],
        (JoinPoint) this.state[2]);
    return null;
  }
}
