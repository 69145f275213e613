package ui.showcase;

import billing.BillingLogger;

public interface Dismissible {

	/**
	 * Interface fields are implicitly static final, so this instance is created once, when
	 * Dismissible initializes.
	 */
	public static final BillingLogger placeholder = new BillingLogger(6);

	void dismiss();

}
