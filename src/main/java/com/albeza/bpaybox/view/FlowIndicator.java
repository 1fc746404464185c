package com.albeza.bpaybox.view;

/**
 * Simple Interface for implement FlowIndicator that can be plugged to a
 * {@link ViewFlow} to indicate user current displayed View.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener{
	/**
	 * Set the current {@link ViewFlow}. This method is called by the ViewFlow
	 * when the FlowIndicator is affected to it.
	 * 
	 * @param view
	 *            the {@link ViewFlow} associated to this FlowIndicator
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * <p>
	 * Informs the FlowIndicator that the scroll state has changed, and then, may
	 * update its state.
	 * </p>
	 * <p>
	 * The ViewFlow's scroll is based on an internal counter which value only
	 * make sense to the ViewFlow itself. Nevertheless, most of time indicator
	 * doesn't have to know its exact meaning since it is just driven by events
	 * when the fling gesture is finished. The way the event is detected depends
	 * on the ViewFlow internal implementation so it has been let to the flowview
	 * that use the indicator to call this method with the current ViewFlow's
	 * scroll X
	 * </p>
	 * 
	 * @param h
	 *            the current ViewFlow's scroll
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
