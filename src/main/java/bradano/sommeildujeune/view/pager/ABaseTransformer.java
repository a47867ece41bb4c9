package bradano.sommeildujeune.view.pager;

/**
 * The app's name for ToxicBakery's page transformer base: subclasses implement
 * {@code onTransform(View, float)}.
 */
public abstract class ABaseTransformer extends com.ToxicBakery.viewpager.transforms.ABaseTransformer {
}
