package velreto.easyword;

/**
 * The three orders in which words can be played.
 */
public enum PlayMode {
	Sequence, Random_in_one_lesson,Random_in_all_lesson
}
