package ui.showcase;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;

public interface Dismissible {

	/**
	 * Interface fields are implicitly static final, so this instance is created once, when
	 * Dismissible initializes.
	 */
	public static final OnShowcaseEventListener placeholder = new SimpleShowcaseEventListener();

	void dismiss();

}
