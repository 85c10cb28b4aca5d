/*
 * Turns an ItemContainer into a choice list of ChoiceItems with four modes. Exclusive and popup
 * keep one selectedIndex. Multiple keeps a flag on each item and swaps that item's select or
 * deselect command. Implicit treats the focused item as the selection. Key, pointer and command
 * input all end in setSelectedIndex or setItemSelected, followed by notifications and layout.
 * Pointer input is replayed as FIRE key events, and pendingPress links a press to its release.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;

public class ChoiceGroup extends ItemContainer implements ServiceListener {
   /**
    * These are shared by every instance; initialize replaces them when the StringTable labels
    * change.
    */
   public static Command selectCommand = new Command(StringTable.getString(14), Command.ITEM, 9);
   public static Command deselectCommand = new Command(StringTable.getString(20), Command.ITEM, 9);
   /**
    * This is used only by single-selection types; multiple mode keeps its state in each item's
    * selected flag.
    */
   private int selectedIndex;
   private boolean multiple;
   protected int choiceType;
   private boolean implicit;
   private Command itemCommand;
   /**
    * Receives the commands this group does not handle itself; see handleCommand.
    */
   private ServiceListener listener;
   /**
    * Set when a pointer press is replayed as FIRE and cleared by the next release, so only such a
    * release can select or fire.
    */
   private boolean pendingPress;

   public ChoiceGroup(String label, int type, Attributes attributes) {
      this(label, type, new String[0], null, attributes, false);
   }

   public ChoiceGroup(String label, int type, String[] texts, Image[] images, Attributes attributes, boolean allowImplicit) {
      this(label, type, createItems(texts, images, type, attributes), attributes, allowImplicit);
   }

   public ChoiceGroup(String label, int type, ChoiceItem[] choices, Attributes attributes, boolean allowImplicit) {
      super(label, false, attributes, -1);
      // Exclusive and popup need no flag, while multiple and implicit set their own. Implicit is
      // accepted only with allowImplicit, and any other type throws.
      if(type != Choice.EXCLUSIVE && type != Choice.POPUP) {
         if(type == Choice.MULTIPLE) {
            this.multiple = true;
         } else {
            if(type != Choice.IMPLICIT || !allowImplicit) {
               throw new IllegalArgumentException();
            }

            this.implicit = true;
            this.layoutPending = true;
         }
      }

      this.choiceType = type;
      if(choices != null) {
         for(int i = 0; i < choices.length; ++i) {
            this.append(choices[i]);
         }
      }

   }

   /**
    * Pairs texts with images by position. images may be null, but if given it must match texts in
    * length or IllegalArgumentException is thrown. Every item gets the same type and attributes.
    */
   protected static ChoiceItem[] createItems(String[] texts, Image[] images, int type, Attributes attributes) {
      if(images != null && images.length != texts.length) {
         throw new IllegalArgumentException();
      } else {
         ChoiceItem[] result = new ChoiceItem[texts.length];

         for(int i = 0; i < texts.length; ++i) {
            Image image = null;
            if(images != null) {
               image = images[i];
            }

            result[i] = new ChoiceItem(texts[i], image, type, attributes);
         }

         return result;
      }
   }

   public String getItemText(int index) {
      return ((ChoiceItem)this.items.getItem(index)).getText();
   }

   public ChoiceItem getItem(int index) {
      return (ChoiceItem)this.items.getItem(index);
   }

   public int append(String text, Image image, Attributes attributes) {
      return this.append(new ChoiceItem(text, image, this.choiceType, attributes), attributes);
   }

   public int append(ChoiceItem item) {
      return this.append(item, null);
   }

   /**
    * The item is added to the container first, so its index is count - 1. An exclusive group keeps
    * one selection: a preselected new item deselects the old one and becomes selectedIndex. In
    * multiple mode the item gets the command that fits its state and reports back to this group.
    */
   public int append(ChoiceItem item, Attributes attributes) {
      this.append((Item)item);
      if(attributes != null) {
         item.applyAttributes(attributes);
      }

      int index = this.items.getCount() - 1;
      if(this.choiceType == Choice.EXCLUSIVE && item.selected) {
         if(this.selectedIndex != -1 && this.selectedIndex != index) {
            ((ChoiceItem)this.itemAt(this.selectedIndex)).setSelected(false);
         }

         this.selectedIndex = index;
      }

      if(this.multiple) {
         this.setItemSelected(item, item.selected);
         item.setListener(this);
      }

      return index;
   }

   public int getSelectedIndex() {
      // Returns -1 in multiple mode or when the group is empty. Implicit mode prefers the focused
      // index: with focus on 2 and selectedIndex 0, it returns 2.
      return !this.multiple && this.items.getCount() != 0?(this.implicit && this.focusedIndex != -1?this.focusedIndex:this.selectedIndex):-1;
   }

   /**
    * An entry is true when its item is selected, when it is the focused entry of an implicit
    * group, or when it is selectedIndex outside multiple mode. Returns the count of true entries
    * and leaves entries past the item count untouched.
    */
   public int getSelectedFlags(boolean[] flags) {
      if(flags.length < this.items.getCount()) {
         throw new IllegalArgumentException();
      } else {
         ChoiceItem[] all = (ChoiceItem[])this.items.toArray(new ChoiceItem[this.items.getCount()]);
         int count = 0;

         for(int i = 0; i < all.length; ++i) {
            if(!all[i].selected && (!this.implicit || i != this.focusedIndex) && (this.multiple || i != this.selectedIndex)) {
               flags[i] = false;
            } else {
               flags[i] = true;
               ++count;
            }
         }

         return count;
      }
   }

   /**
    * In multiple mode only the given item changes. Otherwise a false request is ignored, so this
    * call cannot leave a single-selection group empty. The old item is deselected before the new
    * one is selected.
    */
   public void setSelectedIndex(int index, boolean selected) {
      if(this.multiple) {
         this.setItemSelected((ChoiceItem)this.items.getItem(index), selected);
      } else {
         if(!selected) {
            return;
         }

         if(this.selectedIndex != -1) {
            ((ChoiceItem)this.items.getItem(this.selectedIndex)).setSelected(false);
         }

         if(index != -1) {
            this.selectedIndex = index;
            ChoiceItem item = (ChoiceItem)this.items.getItem(index);
            item.setSelected(true);
            // A visible group lays out the changed item at once if a layout is already pending;
            // otherwise it records the item as pendingIndex.
            if(this.visible) {
               if(this.isLayoutPending()) {
                  this.layoutItem(index, item, 0);
               } else {
                  this.layoutPending = true;
                  this.pendingIndex = index;
               }
            }
         }
      }

      // Any layout still pending is cleared and a full relayout runs, so the new selection is
      // drawn.
      if(this.isLayoutPending()) {
         this.setLayoutPending(false);
         this.relayout();
      }

   }

   /**
    * Null or empty flags are ignored, and an array shorter than the item count throws.
    * Single-selection types take the first true entry: {false, true, true} selects index 1, and
    * with no true entry in range index 0 is selected.
    */
   public void setSelectedFlags(boolean[] flags) {
      if(flags != null && flags.length != 0) {
         if(flags.length < this.items.getCount()) {
            throw new IllegalArgumentException();
         } else {
            int first = 0;
            if(!this.multiple) {
               for(int i = 0; i < flags.length; ++i) {
                  if(flags[i]) {
                     first = i;
                     break;
                  }
               }

               if(first >= this.items.getCount()) {
                  first = 0;
               }

               this.setSelectedIndex(first, true);
            } else {
               ChoiceItem[] all = (ChoiceItem[])this.items.toArray(new ChoiceItem[this.items.getCount()]);

               for(int i = 0; i < all.length; ++i) {
                  this.setItemSelected(all[i], flags[i]);
               }
            }

            if(this.isLayoutPending()) {
               this.setLayoutPending(false);
               this.relayout();
            }

         }
      }
   }

   public void onItemChanged(int index) {
   }

   protected String getTypeName() {
      return "choicegroup";
   }

   /**
    * An empty group passes the key straight to the container. Otherwise the container handles the
    * key first, for example to move focus. If it did not, a key accepted by Display.handleKey
    * activates the focused item.
    */
   protected boolean keyPressed(int keyCode, int gameAction) {
      if(this.items.getCount() == 0) {
         return super.keyPressed(keyCode, gameAction);
      } else {
         boolean selectKey = this.getDisplay().handleKey(keyCode, gameAction);
         ChoiceItem focused = null;
         boolean handled = super.keyPressed(keyCode, gameAction);
         if(!handled) {
            focused = (ChoiceItem)this.focusedItem;
            if(selectKey && focused != null) {
               focused.activate();
               return true;
            }

            int index;
            // number keys 1..9 select the matching entry directly
            if(keyCode >= '1' && keyCode <= '9') {
               // '1' maps to index 0 and '9' to index 8. Only an existing item whose mode is
               // nonzero can be chosen this way.
               index = keyCode - '1';
               if(index < this.items.getCount() && this.getItem(index).mode != 0) {
                  this.setSelectedIndex(index, true);
                  // An implicit group makes its item command, or the list's default select
                  // command, the display default instead of reporting an item change.
                  if(this.implicit) {
                     Display display = this.getDisplay();
                     if(display != null) {
                        Command command = this.itemCommand;
                        if(command == null) {
                           command = ListScreen.defaultSelectCommand;
                        }

                        display.setDefaultCommand(command);
                     }
                  } else {
                     this.notifyItemChanged();
                  }

                  this.notifyStateChanged();
                  return true;
               }
            }
         }

         return handled;
      }
   }

   /**
    * In multiple mode the item then offers the opposite action: a selected item shows
    * deselectCommand and an unselected one shows selectCommand.
    */
   protected void setItemSelected(ChoiceItem item, boolean selected) {
      item.setSelected(selected);
      if(this.multiple) {
         if(selected) {
            item.removeCommand(selectCommand);
            item.setItemCommand(deselectCommand);
         } else {
            item.removeCommand(deselectCommand);
            item.setItemCommand(selectCommand);
         }
      }

   }

   /**
    * A key accepted by Display.handleKey toggles the focused item in multiple mode, or moves the
    * single selection to it. The return value says whether the selection changed. Other keys go to
    * the container.
    */
   protected boolean keyReleased(int keyCode, int gameAction) {
      if(this.getDisplay().handleKey(keyCode, gameAction)) {
         ChoiceItem focused = (ChoiceItem)this.focusedItem;
         boolean changed = false;
         if(focused != null) {
            if(this.multiple) {
               this.setItemSelected(focused, !focused.selected);
               changed = true;
            } else if(this.selectedIndex != this.focusedIndex) {
               this.setSelectedIndex(this.focusedIndex, true);
               changed = true;
            }

            // Non-implicit groups report an item change even when the selection was already on the
            // focused item.
            if(this.choiceType != Choice.IMPLICIT) {
               this.notifyItemChanged();
            }

            // Items with fireOnSelect fire on release, and in implicit groups the item command
            // then becomes the display default.
            if(focused.fireOnSelect) {
               focused.fire();
               if(this.implicit) {
                  Display display = this.getDisplay();
                  if(display != null) {
                     Command command = this.itemCommand;
                     if(command == null) {
                        command = ListScreen.defaultSelectCommand;
                     }

                     display.setDefaultCommand(command);
                  }
               }
            }
         }

         return changed;
      } else {
         return super.keyReleased(keyCode, gameAction);
      }
   }

   /**
    * The point is translated into content coordinates. It counts as a press if the container
    * handled it or it lies inside the focused item. If focus moved to another item, it counts only
    * when no item is active or the active one is traversable. A counted press is replayed as a
    * FIRE key press.
    */
   protected boolean pointerPressed(int x, int y) {
      int previousIndex = this.focusedIndex;
      boolean handled = super.pointerPressed(x, y);
      int relativeY = y - (this.innerY + this.offsetY);
      int relativeX = x - this.offsetX;
      int absoluteY = innerY + relativeY;
      boolean press = handled || isWithin(relativeX, relativeY, this.focusedItem);
      press = press && (previousIndex == this.focusedIndex || this.activeItem == null || this.activeItem.traversable);
      if(press) {
         this.pendingPress = true;
         handled |= this.keyPressed(0, Canvas.FIRE);
      }

      return handled;
   }

   protected boolean pointerReleased(int x, int y) {
      // A pointer that moved more than 20 from dragStart is a drag, so the release goes to the
      // container instead of selecting.
      if(this.draggable && Math.abs(this.getPointerPosition() - this.dragStart) > 20) {
         return super.pointerReleased(x, y);
      } else {
         // After a counted press, the release is tried in turn on item hit testing, then the
         // active item in content coordinates, then as a FIRE key release inside the focused item.
         if(this.pendingPress) {
            this.pendingPress = false;
            boolean handled = this.hitTestItems(x, y);
            if(!handled) {
               if(this.activeItem != null) {
                  handled = this.activeItem.handlePointer(x - this.offsetX, y - this.innerY - this.offsetY);
               }

               if(!handled && isWithin(x - this.offsetX, y - this.innerY - this.offsetY, this.focusedItem)) {
                  handled = this.keyReleased(0, Canvas.FIRE);
               }
            }

            if(handled) {
               return true;
            }
         }

         return super.pointerReleased(x, y);
      }
   }

   /**
    * Removes the previous select command first, selectCommand in multiple mode or the default and
    * last item command otherwise, so only the new command stays. The new command also becomes the
    * default command.
    */
   public void setItemCommand(Command command) {
      if(this.choiceType == Choice.MULTIPLE) {
         this.removeCommand(selectCommand);
      } else {
         this.removeCommand(ListScreen.defaultSelectCommand);
         if(this.itemCommand != null) {
            this.removeCommand(this.itemCommand);
         }
      }

      this.addCommand(command);
      this.itemCommand = command;
      this.defaultCommand = command;
      this.owner = this;
   }

   /**
    * Rebuilds the shared select, deselect and default select commands when their StringTable
    * labels have changed. An exclusive group with no active item then gets the default select
    * command.
    */
   public void initialize(Attributes attributes, boolean reapply) {
      super.initialize(attributes, reapply);
      String label;
      if(this.choiceType == Choice.MULTIPLE) {
         label = StringTable.getString(14);
         if(label != selectCommand.getLabel()) {
            selectCommand = new Command(label, Command.ITEM, 9);
         }

         label = StringTable.getString(20);
         if(label != deselectCommand.getLabel()) {
            deselectCommand = new Command(label, Command.ITEM, 10);
         }
      } else if(this.choiceType == Choice.EXCLUSIVE && this.activeItem == null) {
         label = StringTable.getString(17);
         if(label != ListScreen.defaultSelectCommand.getLabel()) {
            ListScreen.defaultSelectCommand = new Command(label, Command.ITEM, 3);
         }

         this.setItemCommand(ListScreen.defaultSelectCommand);
      }

      this.owner = this;
      this.applyAttributes(attributes, true);
   }

   public void commandAction(Command command, Item source) {
      if(source == this || this.items.contains(source)) {
         this.handleCommand(command);
      }

   }

   /**
    * Any select-type command selects the focused item, and implicit groups return false so the
    * command counts as not consumed. Deselect clears the focused item, which only takes effect in
    * multiple mode. Other commands go to the listener unless it is this group; otherwise they go
    * to the container.
    */
   protected boolean handleCommand(Command command) {
      if(command != ListScreen.defaultSelectCommand && command != selectCommand && command != this.itemCommand) {
         if(command == deselectCommand) {
            if(this.focusedIndex != -1) {
               this.setSelectedIndex(this.focusedIndex, false);
               if(this.choiceType != Choice.IMPLICIT) {
                  this.notifyItemChanged();
               }

               return true;
            }
         } else if(this.listener != null && this.listener != this) {
            this.listener.commandAction(command, this);
            return true;
         }
      } else if(this.focusedIndex != -1) {
         this.setSelectedIndex(this.focusedIndex, true);
         if(this.choiceType != Choice.IMPLICIT) {
            this.notifyItemChanged();
         }

         return !this.implicit;
      }

      return super.handleCommand(command);
   }

   public void setListener(ServiceListener listener) {
      this.listener = listener;
   }

   public int getChoiceType() {
      return this.choiceType;
   }
}
