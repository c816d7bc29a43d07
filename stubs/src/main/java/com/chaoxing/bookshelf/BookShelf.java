// Stand-in for the bookshelf screen of an outside library that can't be had here: a plain screen.
package com.chaoxing.bookshelf;

import android.app.Activity;

public class BookShelf extends Activity {
}
