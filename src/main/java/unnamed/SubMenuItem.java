/*
 * A menu entry widget that either sets its Command as the display's default or, when hasArrow is
 * set, acts as a submenu. As a submenu it draws a triangle and, while open, places and paints
 * dropMenu beside itself, kept inside the clip. Key and pointer events reach dropMenu first while
 * open, and number keys 1 to 9 pick its entries directly. Opening and closing go through setOpen,
 * which needs dropMenu to be set before it is opened.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SubMenuItem extends Widget {
    
    /**
     * Becomes the display's default command when an item without an arrow is activated.
     */
    protected final Command menuItem;
    protected ItemContainer dropMenu;
    protected boolean hasArrow;
    /**
     * Both the width reserved for the arrow and the triangle's width. It can come from style key
     * 148, and applyStyle replaces a zero with the font height.
     */
    private int arrowOffsetX = 5;
    private int arrowOffsetY;
    private int arrowHeight = 5;
    /**
     * This value means unset: paintArrow then keeps the Graphics' current color.
     */
    private int arrowColor = 0xFFFFFFFF;
    private boolean open;

    public SubMenuItem( Command menuItem, Item parent, Attributes style ) {
        super( null, menuItem.getLabel(), null, style );
        mode = 3;
        this.menuItem = menuItem;
        item = parent;
    }

    protected void layout( int x, int y, int w ) {
        if( hasArrow ) {
            x -= arrowOffsetX + padding;
            y -= arrowOffsetX + padding;
        }
        super.layout( x, y, w );
        if( hasArrow ) {
            // The content grows by the arrow's space. A taller arrow raises contentHeight;
            // otherwise the arrow is centred, so content 15 with arrow 5 gives offset 5.
            contentWidth += arrowOffsetX + padding;
            if( arrowHeight > contentHeight ) {
                contentHeight = arrowHeight;
            } else {
                arrowOffsetY = ( contentHeight - arrowHeight ) / 2;
            }
        }
    }

    public void paint( int x, int y, int w, int h, Graphics g ) {
        super.paint( x, y, w, h, g );
        if( hasArrow ) {
            paintArrow( y, w, h, g );
        }
    }

    protected void paintArrow( int y, int left, int right, Graphics g ) {
        if( hasArrow ) {
            if( arrowColor != 0xFFFFFFFF ) {
                g.setColor( arrowColor );
            }
            int ax1 = right - arrowOffsetX;
            int ay1 = y + arrowOffsetY;
            // The triangle points right, toward right. With right 100, offset 5, height 5 and ay1
            // 10, its points are (95,10), (100,12) and (95,15).
            g.fillTriangle( ax1, ay1, right, ay1 + ( arrowHeight / 2 ), ax1, ay1 + arrowHeight );
            if( open ) {
                int miny = y;
                int minx = g.getClipX();
                int maxx = g.getClipWidth();
                int maxy = g.getClipY() - 1;
                int maxHeight = g.getClipHeight();
                // Width is capped at two thirds of the clip width; the height passed in is one
                // rowHeight.
                int menuMaxWidth = maxx * 2 / 3;
                int menuMaxHeight = rowHeight;
                int menuWidth = dropMenu.measureWidth( menuMaxWidth, menuMaxWidth, menuMaxHeight );
                int menuHeight = dropMenu.height;

                int menuX;
                int x = right + padding;
                // Prefer the right of the item. Otherwise sit flush with the clip's right edge if
                // that stays more than 10 pixels past left. Otherwise go left of the item, but not
                // past the clip's left edge.
                if( x + menuWidth < minx + maxx ) {
                    menuX = x;
                } else if( minx + maxx - menuWidth > left + 10 ) { // offset slightly
                    menuX = minx + maxx - ( menuWidth + 1 );
                } else {
                    menuX = Math.max( left - menuWidth, minx );
                }
                // A menu overflowing the bottom moves up by the overflow, but not above maxy.
                if( y + menuHeight > maxy + maxHeight ) {
                    miny -= ( y + menuHeight ) - ( maxy + maxHeight );
                    if( miny < maxy ) {
                        miny = maxy;
                    }
                }
                // The offsets are stored relative to the item so that pointer handling and hitTest
                // can convert coordinates into dropMenu's space.
                dropMenu.offsetX = menuX - left;
                dropMenu.offsetY = miny - y;
                dropMenu.setMaxHeight( maxHeight );
                dropMenu.paintItem( menuX, miny, menuX, menuX + menuWidth, g );
            }
        }
    }

    protected boolean handleKeyPress( int keyCode, int x ) {
        boolean keyHit = getDisplay().handleKey( keyCode, x );
        // While open, dropMenu gets the key first. If it does not take it, a number key picks
        // entry keyCode - 49 (51 picks index 2) when that entry exists, and anything else leaves
        // via goBack. The key always counts as handled.
        if( open ) {
            if( x == 2 && keyCode != 52 ) {
                goBack();
            } else {
                dropMenu.focused = true; // force drop menu activation
                if( !dropMenu.keyPressed( keyCode, x ) ) {
                    // number keys 1 to 9 pick an entry directly
                    if( keyCode >= 49 && keyCode <= 57 ) {
                        int index = keyCode - 49;
                        if( index < dropMenu.size() ) {
                            // Assumes dropMenu holds only SubMenuItems; any other item type throws
                            // ClassCastException.
                            SubMenuItem item = (SubMenuItem)dropMenu.itemAt( index );
                            return item.goBack();
                        }
                    }
                    goBack();
                }
            }
            return true;
        } else if( hasArrow && mode != 0 ) {
            if( keyHit || ( x == 5 && keyCode != 54 ? true : false ) ) {
                return goBack();
            }
        } else if( keyHit && mode != 0 ) {
            return goBack();
        }
        return super.handleKeyPress( keyCode, x );
    }

    protected boolean handleKeyRelease( int keyCode, int x ) {
        // Three cases: an unfocused, closed item uses the default handling; an open item routes to
        // dropMenu; a focused, closed item activates.
        if( !focused && !open ) {
            return super.handleKeyRelease( keyCode, x );
        } else if( open ) {
            if( x == 2 && keyCode != 52 ) {
                setOpen( false );
                collapse();
            } else {
                if( !dropMenu.keyReleased( keyCode, x ) ) {
                    // number keys 1 to 9 pick an entry directly
                    if( keyCode >= 49 && keyCode <= 57 ) {
                        int index = keyCode - 49;
                        if( index < dropMenu.size() ) {
                            SubMenuItem item = (SubMenuItem)dropMenu.itemAt( index );
                            // An entry in mode 0 is not activated. Others are collapsed and given
                            // a synthetic release with keyCode 0 and x 8.
                            if( item.mode != 0 ) {
                                item.collapse();
                                item.handleKeyRelease( 0, 8 );
                                return true;
                            }
                        }
                        return false;
                    }
                    // These unconsumed keys return false and leave the menu open.
                    if( x == 1 || x == 6 ) {
                        return false;
                    }
                    setOpen( false );
                    collapse();
                }
            }
            return true;
        } else {
            boolean keyHit = getDisplay().handleKey( keyCode, x );
            // With an arrow, activation opens the submenu; without one, it sets menuItem as the
            // default command.
            if( hasArrow && mode != 0 ) {
                if( keyHit || ( x == 5 && keyCode != 54 ? true : false ) ) {
                    collapse();
                    setOpen( true );
                    return true;
                }
            } else if( keyHit && mode != 0 ) {
                collapse();
                getDisplay().setDefaultCommand( menuItem );
                return true;
            }
        }
        return super.handleKeyRelease( keyCode, x );
    }

    protected boolean handlePointerPress( int x, int y ) {
        boolean handled = false;
        if( open ) {
            // The point is shifted into dropMenu's space. A press outside dropMenu closes it and
            // counts as handled.
            handled = dropMenu.pointerPressed( x - dropMenu.offsetX, y - dropMenu.offsetY );
            if( !ItemContainer.isWithin( x, y, dropMenu ) ) {
                setOpen( false );
                handled = true;
            }
        }
        return handled || super.handlePointerPress( x, y );
    }

    protected boolean handlePointerRelease( int x, int y ) {
        boolean handled = false;
        if( open ) {
            handled = dropMenu.pointerReleased( x - dropMenu.offsetX, y - dropMenu.offsetY );
            // Any release that dropMenu does not handle closes it.
            if( !handled ) {
                setOpen( false );
                handled = true;
            }
        }
        return handled || super.handlePointerRelease( x, y );
    }

    public void setOpen( boolean open ) {
        this.open = open;
        if( open ) {
            // Opening dereferences dropMenu without a null check, while the closing branch
            // tolerates null. Opening resets, shows and selects the first entry, in that order.
            dropMenu.reset();
            dropMenu.show( getItem(), 0 );
            dropMenu.setSelectedIndex( 0 );
        } else if( dropMenu != null ) {
            dropMenu.dismiss();
            dropMenu.setSelectedIndex( -1 );
            dropMenu.setTopIndex( 0 );
        }
    }

    public void applyStyle( Attributes style ) {
        super.applyStyle( style );
        if( font == null ) {
            font = Font.getDefaultFont();
        }
        // The default is 5, so zero comes only from a style value. Both the width and the height
        // then follow the font height.
        if( arrowOffsetX == 0 ) {
            arrowOffsetX = font.getHeight();
            arrowHeight = arrowOffsetX;
        }
    }

    public void loadStyle( Attributes style, boolean loadColors ) {
        super.loadStyle( style, loadColors );
        // Each of keys 147, 148 and 149 overrides a field only when present; otherwise the
        // previous value stays.
        Integer arrowColor = style.getInteger( 147 );
        if( arrowColor != null ) {
            this.arrowColor = arrowColor.intValue();
        }
        Integer arrowDim = style.getInteger( 148 );
        if( arrowDim != null ) {
            arrowOffsetX = arrowDim.intValue();
        }
        Integer arrowHeight = style.getInteger( 149 );
        if( arrowHeight != null ) {
            this.arrowHeight = arrowHeight.intValue();
        }
    }

    public void update( long time, PaintTarget g ) {
        super.update( time, g );
        // dropMenu is updated only while open and while this item is dirty.
        if( open && dirty ) {
            dropMenu.update( time, g );
        }
    }

    protected void dismiss() {
        // Only items with an arrow have a drop menu to dismiss.
        if( hasArrow ) {
            dropMenu.dismiss();
            if( open ) {
                setOpen( false );
            }
        }
        super.dismiss();
    }

    public boolean hitTest( int x, int y ) {
        if( open ) {
            // A hit on the open drop menu counts as a hit on this item, even outside the item's
            // own bounds.
            int menuX = x - originX - dropMenu.offsetX;
            int menuY = y - originY - dropMenu.offsetY;
            if( dropMenu.hitTest( menuX, menuY ) ) {
                return true;
            }
        }
        return super.hitTest( x, y );
    }

}
