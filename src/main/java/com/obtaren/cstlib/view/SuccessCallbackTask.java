/*
 * Delivers the slider's success event by calling pSuccess, skipping it if the listener was cleared
 * before the delayed run.
 */
package com.obtaren.cstlib.view;

final class SuccessCallbackTask  implements Runnable{
    final PCheatView view;

    SuccessCallbackTask(PCheatView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        if (view.mListener != null)
            view.mListener.pSuccess();
    }
}
