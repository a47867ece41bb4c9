package eu.welvavio.markdown;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int md_array_body_color=0x7f01006b;
        public static final int md_array_header_color=0x7f01006a;
        public static final int md_array_spacing=0x7f01006d;
        public static final int md_cell_padding=0x7f01006e;
        public static final int md_padding_left=0x7f01006f;
        public static final int md_padding_right=0x7f010070;
        public static final int md_text_color=0x7f01006c;
    }
    public static final class id {
        public static final int markdown_area=0x7f0d0111;
    }
    public static final class layout {
        public static final int markdown_view=0x7f040046;
    }
    public static final class styleable {
        /**
         * Attribute declare for markdown's view
         * md_text_color: color of the text
         * md_array_header_color: header's background color for arrays
         * md_array_body_color: body's background color for arrays
         * md_array_spacing: spacing between the generated arrays
         * md_cell_padding: cell's padding defined for arrays
         * md_padding_left: Padding left from the screen
         * md_padding_right: Padding right from the screen
         *
         * @attr ref eu.welvavio.markdown.R.styleable#MarkdownView_md_array_body_color
         * @attr ref eu.welvavio.markdown.R.styleable#MarkdownView_md_array_header_color
         * @attr ref eu.welvavio.markdown.R.styleable#MarkdownView_md_array_spacing
         * @attr ref eu.welvavio.markdown.R.styleable#MarkdownView_md_cell_padding
         * @attr ref eu.welvavio.markdown.R.styleable#MarkdownView_md_padding_left
         * @attr ref eu.welvavio.markdown.R.styleable#MarkdownView_md_padding_right
         * @attr ref eu.welvavio.markdown.R.styleable#MarkdownView_md_text_color
         */
        public static final int[] MarkdownView = {
            0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
            0x7f01006e, 0x7f01006f, 0x7f010070
        };
        /**
         * <p>This symbol is the offset where the {@link eu.welvavio.markdown.R.attr#md_array_body_color}
         * attribute's value can be found in the {@link #MarkdownView} array.
         * @attr name eu.welvavio.markdown:md_array_body_color
         */
        public static final int MarkdownView_md_array_body_color = 1;
        /**
         * <p>This symbol is the offset where the {@link eu.welvavio.markdown.R.attr#md_array_header_color}
         * attribute's value can be found in the {@link #MarkdownView} array.
         * @attr name eu.welvavio.markdown:md_array_header_color
         */
        public static final int MarkdownView_md_array_header_color = 0;
        /**
         * <p>This symbol is the offset where the {@link eu.welvavio.markdown.R.attr#md_array_spacing}
         * attribute's value can be found in the {@link #MarkdownView} array.
         * @attr name eu.welvavio.markdown:md_array_spacing
         */
        public static final int MarkdownView_md_array_spacing = 3;
        /**
         * <p>This symbol is the offset where the {@link eu.welvavio.markdown.R.attr#md_cell_padding}
         * attribute's value can be found in the {@link #MarkdownView} array.
         * @attr name eu.welvavio.markdown:md_cell_padding
         */
        public static final int MarkdownView_md_cell_padding = 4;
        /**
         * <p>This symbol is the offset where the {@link eu.welvavio.markdown.R.attr#md_padding_left}
         * attribute's value can be found in the {@link #MarkdownView} array.
         * @attr name eu.welvavio.markdown:md_padding_left
         */
        public static final int MarkdownView_md_padding_left = 5;
        /**
         * <p>This symbol is the offset where the {@link eu.welvavio.markdown.R.attr#md_padding_right}
         * attribute's value can be found in the {@link #MarkdownView} array.
         * @attr name eu.welvavio.markdown:md_padding_right
         */
        public static final int MarkdownView_md_padding_right = 6;
        /**
         * <p>This symbol is the offset where the {@link eu.welvavio.markdown.R.attr#md_text_color}
         * attribute's value can be found in the {@link #MarkdownView} array.
         * @attr name eu.welvavio.markdown:md_text_color
         */
        public static final int MarkdownView_md_text_color = 2;
    };
}
