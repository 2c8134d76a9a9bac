/*
 * Compound undo edit that also records which window it belongs to and whether it changes the
 * domain model. An optional fixed presentation name takes the place of the one derived from the
 * contained edits. Undo and redo labels prefix that name with localized words.
 */
package com.zaldaza.lib.gui.actions;

import com.zaldaza.lib.i18n.DictKey;

import javax.swing.undo.CompoundEdit;

/**
 * An extension of CompoundEdit which implements some useful FJEdit methods.
 */
public class FJCompoundEdit extends CompoundEdit implements FJEdit
{
   private static final long serialVersionUID = 1L;
   private final int windowHashCode;
   private final boolean isDomain;
   /**
    * Null means the name is derived from the contained edits by CompoundEdit.
    */
   private String presentationName = null;

   public FJCompoundEdit(int inWindowHashCode, boolean inIsDomain)
   {
      windowHashCode = inWindowHashCode;
      isDomain = inIsDomain;
   }

   public FJCompoundEdit(String inPresentationName, int inWindowHashCode, boolean inIsDomain)
   {
      presentationName = inPresentationName;
      windowHashCode = inWindowHashCode;
      isDomain = inIsDomain;
   }

   public FJCompoundEdit(int inWindowHashCode)
   {
      windowHashCode = inWindowHashCode;
      isDomain = false;
   }

   public FJCompoundEdit(String inPresentationName, int inWindowHashCode)
   {
      presentationName = inPresentationName;
      windowHashCode = inWindowHashCode;
      isDomain = false;
   }

   @Override
   public String getPresentationName()
   {
      // Without a fixed name, CompoundEdit reports the presentation name of its last added edit.
      return presentationName != null ? presentationName : super.getPresentationName();
   }

   @Override
   public String getUndoPresentationName()
   {
      // Example: with name "Paste", the label is the localized undo word, a space, then "Paste".
      return new DictKey("fj.action.undo").lookup() + " " + getPresentationName();
   }

   @Override
   public String getRedoPresentationName()
   {
      return new DictKey("fj.action.redo").lookup() + " " + getPresentationName();
   }

   @Override
   public int getWindowHashCode()
   {
      return windowHashCode;
   }

   @Override
   public boolean isDomainModelEdit()
   {
      return isDomain;
   }

}
