package pages;

import androidx.fragment.app.Fragment;

/**
 * The page WorkoutPagerAdapter kind 1 builds four of; the code calls nothing on it but its
 * constructor.
 */
public class ExercisePageFragment extends Fragment {
}
