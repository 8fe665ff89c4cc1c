package com.torlavio.callrecorderforandroidpro;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by last-modified time, so imported recordings get ascending ids in
 * the order they were made.
 */
final class FileComparator implements Comparator<File>
{
    @Override
    public int compare(File a, File b)
    {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
