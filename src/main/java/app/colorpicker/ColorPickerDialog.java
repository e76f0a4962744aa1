/*
 * Builds a dialog with a grid of twenty color swatches and reports the index of the tapped swatch
 * to a callback. The constructor walks three parallel resource arrays and inflates one swatch per
 * index. Each swatch gets its fill color, stroke tint, tooltip, and that index as its view id. The
 * swatch whose index equals currentColor is marked with a check drawable. A tap on any swatch
 * reaches onClick, which passes the view id to the listener and then closes the dialog.
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ru.ixsanex.notes.R;
import ru.ixsanex.notes.utils.TooltipUtils;

/**
 * Dialog that lets the user pick a color.
 */
public final class ColorPickerDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Fill color resource ids in palette order. The position in this array is the value handed to
     * the listener, and strokeColorValues and tooltipValues must list their entries in the same
     * order because the loop indexes all three with the same i.
     */
    public final int[] colorValues;
    public final int[] strokeColorValues;
    public final int[] tooltipValues;
    public final ColorSetListener colorSetListener;

    /**
     * Wraps a Kotlin function so Java callers can pass a lambda that takes the chosen palette
     * index.
     */
    public static final class ColorSetListener {
        public final Function1<Integer, Unit> listener;

        public ColorSetListener(Function1<? super Integer, Unit> listener) {
            Intrinsics.checkNotNullParameter(listener, "colorSetListener");
            this.listener = (Function1<Integer, Unit>) listener;
        }
    }

    /**
     * currentColor is compared with palette positions, not with color values: passing 3 checks the
     * fourth swatch, and null or an index outside 0 to 19 checks none.
     */
    public ColorPickerDialog(final Context context, final ColorSetListener colorSetListener,
                             final Integer currentColor) {
        // A static helper lets the null check run inside the argument list, since nothing may come
        // before the super call.
        super(checkContext(context), R.style.Dialog);
        Intrinsics.checkNotNullParameter(colorSetListener, "colorSetListener");
        this.colorSetListener = colorSetListener;
        this.colorValues = new int[]{
                R.color.color_note_white,
                R.color.color_note_red,
                R.color.color_note_deep_orange,
                R.color.color_note_orange,
                R.color.color_note_amber,
                R.color.color_note_yellow,
                R.color.color_note_light_green,
                R.color.color_note_deep_green,
                R.color.color_note_green,
                R.color.color_note_teal,
                R.color.color_note_deep_teal,
                R.color.color_note_cyan,
                R.color.color_note_light_blue,
                R.color.color_note_blue,
                R.color.color_note_indigo,
                R.color.color_note_deep_purple,
                R.color.color_note_purple,
                R.color.color_note_pink,
                R.color.color_note_brown,
                R.color.color_note_blue_gray
        };
        this.strokeColorValues = new int[]{
                R.color.color_stroke_note_white,
                R.color.color_stroke_note_red,
                R.color.color_stroke_note_deep_orange,
                R.color.color_stroke_note_orange,
                R.color.color_stroke_note_amber,
                R.color.color_stroke_note_yellow,
                R.color.color_stroke_note_light_green,
                R.color.color_stroke_note_deep_green,
                R.color.color_stroke_note_green,
                R.color.color_stroke_note_teal,
                R.color.color_stroke_note_deep_teal,
                R.color.color_stroke_note_cyan,
                R.color.color_stroke_note_light_blue,
                R.color.color_stroke_note_blue,
                R.color.color_stroke_note_indigo,
                R.color.color_stroke_note_deep_purple,
                R.color.color_stroke_note_purple,
                R.color.color_stroke_note_pink,
                R.color.color_stroke_note_brown,
                R.color.color_stroke_note_blue_gray
        };
        this.tooltipValues = new int[] {
                R.string.tooltip_color_white,
                R.string.tooltip_color_red,
                R.string.tooltip_color_deep_orange,
                R.string.tooltip_color_orange,
                R.string.tooltip_color_amber,
                R.string.tooltip_color_yellow,
                R.string.tooltip_color_light_green,
                R.string.tooltip_color_deep_green,
                R.string.tooltip_color_green,
                R.string.tooltip_color_teal,
                R.string.tooltip_color_deep_teal,
                R.string.tooltip_color_cyan,
                R.string.tooltip_color_light_blue,
                R.string.tooltip_color_blue,
                R.string.tooltip_color_indigo,
                R.string.tooltip_color_deep_purple,
                R.string.tooltip_color_purple,
                R.string.tooltip_color_pink,
                R.string.tooltip_color_brown,
                R.string.tooltip_color_gray
        };
        // Pixel sizes are read once from dimension resources and shared by every swatch's layout
        // params.
        final int colorSize = context.getResources().getDimensionPixelSize(R.dimen.color_view_size);
        final int colorMargin = context.getResources().getDimensionPixelSize(R.dimen.color_view_margin);
        final View view = View.inflate(context, R.layout.dialog_color_picker, null);
        final GridLayout grid = view.findViewById(R.id.palette);
        // The loop bound comes from colorValues alone, so the stroke and tooltip arrays need at
        // least as many entries.
        for (int i = 0, colorsCount = colorValues.length; i < colorsCount; i++) {
            final int color = context.getColor(colorValues[i]);

            final ColorStateList strokeColor =
                    context.getColorStateList(strokeColorValues[i]);
            final View container = View.inflate(context, R.layout.item_color, null);
            final ImageView colorView = container.findViewById(R.id.color);
            Intrinsics.checkExpressionValueIsNotNull(colorView, "colorView");
            // The view id doubles as the palette index that onClick reports, so swatch 0 carries
            // id 0 and swatch 5 carries id 5.
            colorView.setId(i);
            // The fill is drawn as a color filter, while the stroke color goes into the foreground
            // tint list, which applies to the check drawable set as foreground below.
            colorView.setColorFilter(color);
            colorView.setForegroundTintList(strokeColor);
            // The dialog itself listens to every swatch, so all taps funnel into onClick.
            colorView.setOnClickListener(this);
            TooltipUtils.setTooltip(colorView, tooltipValues[i]);
            if ((currentColor != null) && (i == currentColor)) {
                colorView.setForeground(context.getDrawable(R.drawable.ic_color_check));
            }
            // Fresh params per swatch give each a square of colorSize pixels with colorMargin on
            // all four sides.
            final GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = colorSize;
            layoutParams.height = colorSize;
            layoutParams.setMargins(colorMargin, colorMargin, colorMargin, colorMargin);
            grid.addView(colorView, layoutParams);
        }
        setTitle(context.getString(R.string.title_choose_color));
        setView(view);
    }

    private static Context checkContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // The tapped view's id is the palette index set in the constructor; dismiss runs after the
        // callback, so the dialog closes after every pick.
        colorSetListener.listener.invoke(v.getId());
        dismiss();
    }
}
