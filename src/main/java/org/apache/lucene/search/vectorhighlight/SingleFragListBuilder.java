/*
 * Puts the phrases of the given phrase list into one fragment that covers the whole field, rather
 * than splitting the field into pieces.
 */
package org.apache.lucene.search.vectorhighlight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.search.vectorhighlight.FieldPhraseList.WeightedPhraseInfo;

/**
 * <p>A FragListBuilder implementation that doesn't split Fragment. (returns a whole-document single Field)
 */
public class SingleFragListBuilder implements FragListBuilder {

  public FieldFragList createFieldFragList(FieldPhraseList fieldPhraseList, int fragCharSize) {
    FieldFragList ffl = new FieldFragList(fragCharSize);

    List<WeightedPhraseInfo> wpil = new ArrayList<WeightedPhraseInfo>();
    Iterator<WeightedPhraseInfo> ite = fieldPhraseList.phraseList.iterator();
    WeightedPhraseInfo phraseInfo = null;
    while (true) {
      if (!ite.hasNext()) break;
      phraseInfo = ite.next();
      // A null entry stops collection, so any phrases after it are left out.
      if (phraseInfo == null) break;
      wpil.add(phraseInfo);
    }
    // With no phrases, the list is returned empty; otherwise its single fragment spans offset 0 to
    // Integer.MAX_VALUE.
    if (wpil.size() > 0)
      ffl.add(0, Integer.MAX_VALUE, wpil);
    return ffl;
  }
}
