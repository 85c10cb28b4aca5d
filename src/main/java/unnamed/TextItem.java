/*
 * Item that shows text wrapped into lines, drawn either with its font and drawString or through an
 * optional TextRenderer. layoutText wraps and measures the text into lines, textWidth and
 * textHeight, and paint only draws those cached lines, which is why setText requests a layout.
 * applyAttributes picks the renderer and alignment, applyStyle picks the color and font, and onAdd
 * and onRemove start and release the renderer.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItem extends Item
{
	// The text displayed by this TextItem.
	protected String text;
	
	// The wrapped lines to display.
	protected String[] lines;
	
	// The text color.
	protected int color;
	
	// The font used for text.
	protected Font font;
	
	// The TextRenderer used to layout or paint text. Might be null.
	protected TextRenderer renderer;
	
	/**
	 * The low two bits pick horizontal placement in paint: 3 centres, 2 right-aligns, and anything
	 * else left-aligns.
	 */
	private int alignment;
	
	/**
	 * All constructors funnel into the four-argument one, with layout 0 and null attributes when
	 * these are not given.
	 */
	public TextItem(String label, String text) 
	{
		this(label,text,0);
	}
	public TextItem(String label, String text, Attributes attributes) 
	{
		this(label, text, 0, attributes);
	}

	public TextItem(String label, String text, int layout) 
	{
		this(label,text,layout,null);
	}
	
	public TextItem(String label, String text, int layout, Attributes attributes) 
	{
		super(label,0,layout,attributes);
		this.text = text;
	}
	

	public void update(long currentTime, PaintTarget target) 
	{
		super.update(currentTime, target);
		if (renderer != null) {
			renderer.update(this, currentTime, target);
		}
	}


	/**
	 * The renderer is detached and released before the item's own removal, while onAdd attaches
	 * and starts it before the item's own add.
	 */
	protected void onRemove() 
	{
		if (renderer != null) {
			renderer.detachFrom(this);
			renderer.release();
		}
		super.onRemove();
	}



	protected void onAdd() 
	{
		if (renderer != null) {
			renderer.attachTo(this);
			renderer.start();
		}
		super.onAdd();
	}

	/**
	 * Get the text displayed.
	 * @return the text stored by this TextItem.
	 */
	public String getText() 
	{
		return text;
	}
	
	/**
	 * Set the given text as the new text to be displayed. 
	 * @param text the new text to displayed.
	 * @see Item#requestLayout() 
	 */
	public void setText(String text) 
	{
		setText(text,null);
	}

	/**
	 * Set the given text as the new text to be displayed. 
	 * @param text the new text to displayed.
	 * @param attributes The attributes to apply to this TextItem.
	 * @see Item#requestLayout() 
	 */
	public void setText(String text, Attributes attributes) 
	{
		if (attributes != null) {
			applyAttributes(attributes);
		}
		// This is a reference comparison: the same String object skips layout, while an equal but
		// distinct one still triggers it. Null text also drops the wrapped lines at once.
		if (text != this.text) {
			this.text = text;
			if (text == null) {
				lines = null;
			}
			requestLayout();
		}
	}

	/**
	 * The font is resolved once and cached, taken from the attribute font first and then the
	 * platform default.
	 */
	public Font getFont() 
	{
		if (font == null) {
			if (attributes != null) {
				font = attributes.getFont();
			}
			if (font == null) {
				font = Font.getDefaultFont();
			}
		}
		return font;
	}

	/**
	 * Paints the text of the TextItem on the given Graphics.
	 * @param canvasX the x coordinate of the top left reference point in absolute canvas coordinates.
	 * @param canvasY the y coordinate of the top left reference point in absolute canvas coordinates.
	 * @param clipX1 the x coordinate of the clip area's left boundary.
	 * @param clipX2 the x coordinate of the clip are's right boundary.
	 * @param g Graphics which encapsulates the drawing method calls.
	 */
	public void paint(int canvasX, int canvasY, int clipX1, int clipX2, Graphics g) 
	{
		String[] wrappedLines = lines;
		if (wrappedLines != null) {
        	// Lines use a bottom anchor, so the first line's bottom edge sits one line height
        	// below the top, and each later line is lineHeight plus lineSpacing lower.
        	int y = canvasY + getLineHeight();
			g.setFont(font);
			g.setColor(color); 
			int lineHeight = getLineHeight() + lineSpacing;
        	if (renderer != null) {
        		// The renderer gets the alignment with bits 0x30 cleared and 0x20 set, plus
        		// textWidth from the last layout.
        		int flags = alignment & ~0x30;
        		flags |= 0x20;
        		renderer.paintLines(this, wrappedLines, color, canvasX, y, clipX1, clipX2, lineHeight,textWidth,flags, g);
        	}
        	else {
				boolean centerAlignment = (alignment & 3) == 3;
				boolean rightAlignment = (alignment & 3) == 2; 
				int cx = 0;
				// Centred text is anchored at the middle of the clip range, and right-aligned text
				// at its right bound.
				if (centerAlignment) {
	  				cx = clipX1 + (clipX2 - clipX1) / 2; 
				}	
	            int dx = canvasX, dy = y;
				int anchor = 0;
				if (rightAlignment) {
					dx = clipX2;
					anchor = Graphics.RIGHT;
				}
				else if (centerAlignment) {
					dx = cx;
					anchor = Graphics.HCENTER;
				}
				else {
					anchor = Graphics.LEFT;
				}
				anchor |= Graphics.BOTTOM;
				for (int i = 0; i < wrappedLines.length; i++) {
					g.drawString(wrappedLines[i], dx, dy, anchor);
					dy += lineHeight;
				}	
        	}
        }
    }
    
    /**
     * Method used to lookup string width. It takes into account a TextRenderer if installed.
     * @param text The text whose width should be measured.
     * @return Return the width of the text in pixels.
     */
    public int stringWidth(String text) 
    {
    	if (renderer != null) {
    		return renderer.stringWidth(text);
    	}
    	else {
    		return getFont().stringWidth(text);
    	}
    }

    /**
     * charWidth always uses the font, even when a renderer is installed.
     */
    public int charWidth(char c) 
    {
    	return getFont().charWidth(c);
    }
    
    /**
	 * Get the line height of this TextItem, as returned by the font or the associated TextRenderer.
	 * @return the line height in pixels.
	 * @see TextRenderer#getLineHeight()
	 * @see #getFont()
	 */
	public int getLineHeight() 
	{
    	if (renderer != null) {
    		return renderer.getLineHeight();
    	}
    	else {
    		return getFont().getHeight();
    	}
	}
	
    
	protected void layoutText(int availWidth, int availHeight, int layoutFlags) 
	{
		String text = this.text;
		// A default font is set before wrapping, because wrapText and paint read the field
		// directly.
		if (text != null && font == null) {
			font = Font.getDefaultFont();
		}
		if (text == null) {
			textHeight = 0;
			textWidth = 0;
			lines = null;
			return;
		}

		
		String[] wrappedLines = wrapText(text, availWidth, availHeight);
		int lineHeight = getLineHeight();
		// Spacing goes between lines only, so 3 lines of height 12 with spacing 2 give 3 × 14 − 2
		// = 40.
		textHeight = (wrappedLines.length * (lineHeight + lineSpacing)) - lineSpacing;

        // Calculate max line width.
        int width = 0;
        // With a renderer, the width is the result of its layoutLines; otherwise it is the widest
        // line.
        if (renderer != null) {
        	width = renderer.layoutLines(this, wrappedLines);
        }
        else {
	        for (int b = 0; b < wrappedLines.length; b++) {
	            int lineWidth = stringWidth(wrappedLines[b]);
	            if (lineWidth > width) {
	            	width = lineWidth; 
	            }
	        }
        }
        textWidth = width;
       	lines = wrappedLines;
    }
    
    
    /**
     * Wraps the given text to the given available width and height.
     * @param text the text to wrap.
     * @param maxWidth the maximum available width to wrap the text into.
     * @param maxHeight the maximum available height to wrap the text into.
     * @return the new lines of the wrapped text.
     */
    String[] wrapText(String text, int maxWidth, int maxHeight) {
    	String[] newLines = null;
    	if (renderer != null) {
    		newLines = renderer.wrapLines(this, text,color, font, maxWidth, maxHeight);
    	}
    	else {
    		newLines = WordWrapper.wrap(text, font, maxWidth, maxHeight);
    	}
        return newLines;
	}
    
	/**
	 * A renderer of the same class as the current one is kept and reconfigured. A new one marked
	 * shared is replaced by a fresh instance of its class, falling back to the given instance if
	 * that fails. No renderer attribute clears the renderer, and the alignment falls back to the
	 * attributes' default.
	 */
	public void applyAttributes(Attributes attributes) 
	{
		super.applyAttributes(attributes);
		TextRenderer rd = (TextRenderer)attributes.getObject(88);
		if (rd != null) {
			if (renderer != null && renderer.getClass() == rd.getClass()) {
				rd = renderer;
			}
			else {
				if (rd.shared) {
					try {
						rd = (TextRenderer)rd.getClass().newInstance();
					} catch (Exception ex) {
						// Use given instance.
					}
				}
				renderer = rd;
			}
			rd.applyAttributes(attributes);
		}
		else {
			renderer = null;
		}
		Integer align = attributes.getInteger(388);
		if (align != null) {
			alignment = align;
		}
		else {
			alignment = attributes.defaultAlignment;
		}
	}
	
	/**
	 * Color and font come from the style only on the initial application. A color attribute
	 * overrides the color every time, and the renderer is restyled only on later applications.
	 */
	public void applyStyle(Attributes style, boolean initial) 
	{
		super.applyStyle(style, initial);
		if (initial) {
			color = style.getColor();
			font = style.getFont();
		}
		ColorAttribute c = style.getColorAttribute(-17);
		if (c != null) {
			color = c.getColor();
		}
		if (!initial && renderer != null) {
			renderer.applyStyle(style, false);
		}
	}
	
	protected String getTagName() 
	{
		if (kind == 2) {
			return "button";
		}
		else if (kind == 1) {
			return "a";
		}
		else return "p";
	}
	
	
}
