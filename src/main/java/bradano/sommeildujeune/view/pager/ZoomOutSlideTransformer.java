package bradano.sommeildujeune.view.pager;

/**
 * The app's name for ToxicBakery's zoom-out slide page transformer.
 */
public class ZoomOutSlideTransformer extends com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer {
}
