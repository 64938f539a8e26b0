/*
 * Orders strings longest first, then by case-insensitive text. For example, with "ab" and "abc",
 * lengthDiff is 3 - 2 = 1, so "abc" sorts first.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.Comparator;

class LengthThenAlphaComparator implements Comparator<String>
{
   final EngineRegistry                owner;
   // ----------------------------------------------------------------------------------------------------------------------
   LengthThenAlphaComparator( EngineRegistry owner )
   {
      this.owner = owner;
   }

   @Override
   public int compare( String strA, String strB )
   {
      int lengthDiff = ( strB.length() - strA.length() );
      return ( lengthDiff == 0 ? strA.compareToIgnoreCase( strB ) : lengthDiff );
   }

}
