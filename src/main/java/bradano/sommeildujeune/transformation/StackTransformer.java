/*
 * Pages left of center stay put; pages to the right shift left by width times position, e.g. 0.5 ×
 * 1080 gives -540 pixels.
 */
package bradano.sommeildujeune.transformation;

import android.view.View;

import bradano.sommeildujeune.view.pager.ABaseTransformer;

public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }

}
