/*
 * Copies files and folder trees through NIO channels and loads classes by name. copyDirectory
 * removes an existing destination folder and recreates it. It then copies each plain file with
 * copyFile and, when recursive is set, recurses into subfolders, folding every result into one
 * boolean. copyFile signals failure by throwing IOException, which copyDirectory turns into a
 * false return.
 */
package au.com.selvotra.app.ezypic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

// ===============================================================================
public final class FileUtil
{
    public static boolean copyFile(File in, File out) throws IOException
    {
        boolean status = true;

        // Out is opened inside the try, so a failure opening it still closes the input channel.
        FileChannel in_channel = new FileInputStream(in).getChannel();
        FileChannel out_channel = null;
        try
        {
            out_channel = new FileOutputStream(out).getChannel();
            // transferTo may move fewer bytes than asked, so it is called until all have moved.
            long size = in_channel.size(), position = 0, moved = 1;
            // moved starts at 1 so the loop is entered. Example: for a 10-byte file, transfers of
            // 6 and then 4 bring position to 10 and end the loop; a transfer of 0 also ends it.
            while (position < size && moved > 0)
            {
                moved = in_channel.transferTo(position, size - position, out_channel);
                position += moved;
            }
        }
        catch (IOException e)
        {
            status = false;
            // The exception is rethrown to the caller, and the finally block closes both channels
            // before it propagates.
            throw e;
        }
        finally
        {
            if (in_channel != null) in_channel.close();
            if (out_channel != null) out_channel.close();
        }
        return status;
    }

    public static boolean copyDirectory(File in, File out, boolean recursive)
    {
        boolean status = false;
        // getAbsoluteFile gives even a bare relative name such as "out" a parent to check.
        File parentOfOut = out.getAbsoluteFile().getParentFile();

        // Copying fails when the destination has no existing parent directory.
        if(!in.isDirectory() || !parentOfOut.isDirectory())
        {
            return false;
        }

        try
        {
            if(out.exists()) // this copy operation stomps
            {
                // Only an existing folder is removed. If out is a plain file it is left in place,
                // mkdir then fails and the method returns false.
                deleteRecursively(out);
            }
            boolean created_outputdir = out.mkdir();
            if(created_outputdir)
            {

                new StringBuffer().append("created_outputdir: ").append(created_outputdir);

                File[] existingFiles = in.listFiles();
                int nfiles = existingFiles.length;
                boolean copied = true;
                for (int i = 0; i < nfiles; i++)
                {
                    File inFile = existingFiles[i];
                    new StringBuffer().append("IN:  ").append(inFile.getAbsolutePath());
                    File outFile = new File(out, existingFiles[i].getName());
                    new StringBuffer().append("OUT: ").append(outFile.getAbsolutePath());

                    // Entries that are neither files nor, with recursive set, folders are skipped
                    // and do not affect the result.
                    if (inFile.isFile())
                    {
                        boolean ok = copyFile(inFile, outFile);
                        new StringBuffer().append("OK:  ").append(ok);
                        copied &= ok;
                    }
                    else if(inFile.isDirectory() && recursive)
                    {
                        String dirName = inFile.getName();
                        // A failure in a subdirectory fails the whole copy.
                        copied &= copyDirectory(new File(in, dirName), new File(out, dirName), true);
                    }
                }
                status = copied;
            }
            else
            {
                status = false;
            }
        }
        catch (IOException ioe)
        {
            status = false;
            throw ioe;
        }
        finally
        {
            // the return here replaces any pending exception with the status
            return status;
        }
    }

    /**
     * Deletes children depth first so that each folder is empty when its own delete runs; it
     * returns true whatever the individual deletes did.
     */
    private static final boolean deleteRecursively(File anyDir)
    {
        if(anyDir.exists() && anyDir.isDirectory())
        {
            File[] array = anyDir.listFiles();
            int nfiles = array.length;
            for (int i = 0; i < nfiles; i++)
            {
                File element = array[i];
                if(element.isDirectory())
                {
                    deleteRecursively(element);
                }
                else if(element.isFile())
                {
                    element.delete();
                }
            }
            anyDir.delete();
        }

        return true;
    }

    /** Hushed version of Class.forName. */
    public static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class surfaces as NoClassDefFoundError carrying the ClassNotFoundException
            // as its cause, so callers need no checked handler.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // CLASS CACHE
    public static Class classCacheA;
    public static Class classCacheB;
    public static Class classCacheC;
    public static Class classCacheD;
}
