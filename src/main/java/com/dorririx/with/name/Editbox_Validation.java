/*
 * Reports whether an EditText holds non-blank text, setting a "Required name" error on it when
 * blank.
 */
package com.dorririx.with.name;

import android.widget.EditText;

public class Editbox_Validation {
   public static boolean hasText(EditText editText) {

       String text = editText.getText().toString().trim();
       // Clearing first removes any earlier error once the field has been filled.
       editText.setError(null);

       // length 0 means there is no text
       if (text.length() == 0) {
           editText.setError("Required name");
           return false;
       }

       return true;
   }
}
