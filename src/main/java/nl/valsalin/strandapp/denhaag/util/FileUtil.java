package nl.valsalin.strandapp.denhaag.util;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.model.Page;
import nl.valsalin.strandapp.denhaag.model.wrapper.PageWrapper;

/**
 * Utility functions for managing android files.
 *
 */
public class FileUtil {
	
    /**
     * Chunk size used when copying streams to disk.
     */
    private static final int BUFFER_SIZE = 4096;
    public static final String PAGES_ZIP_FILENAME = "pages.zip";
    public static final String PAGES_UNZIPPED_DIR = "pages";
	
    /**
     * Returns the file at the given path relative to the external storage.
     * To obtain the absolute filepath to the given file, use <code>File.getAbsolutePath()</code>.
     * @param filepath - the filepath to the file relative to the external storage
     * @return the File situated at the given filepath
     */
	public static File getExternalFile(String filepath) {
		
		// Get the external storage reference
		File externalStorage = Environment.getExternalStorageDirectory();
		
		// Create the file information
		File file = new File(externalStorage, filepath);
		
		// Only builds the path; nothing is created on disk.
		return file;
	}

    /**
     * Returns the path to the directory in which all the downloaded zips are unzipped.
     */
    public static String getPagesUnzippedDir() {
        // Concatenating with an empty string turns the storage File into its path string. The
        // directory is not created here.
        return Environment.getExternalStorageDirectory() + "" + File.separator + PAGES_UNZIPPED_DIR;
    }
	
	/**
	 * Store a single file in the external storage directory of the phone.
	 * @param is - a non-null inputstream
	 * @param filepath - the filepath relative to the external storage directory
	 * @return true when storing succeeded, false otherwise
	 */
	public static boolean storeFile(InputStream is, String filepath) {
		
		FileOutputStream fOut = null;
		boolean result = false;
		
		try	{
			File file = getExternalFile(filepath);
			// Overwrites an existing file. Parent directories are not created, so a missing
			// directory ends in the catch and returns false.
			fOut = new FileOutputStream(file.getAbsolutePath());
			
			byte data[] = new byte[BUFFER_SIZE];
			int count;
			int filesize = 0;
			
			// read returns -1 only at the end of the stream. A chunk can be shorter than the
			// buffer, so only count bytes are written.
			while ((count = is.read(data)) != -1) {
				fOut.write(data, 0, count);
				filesize += count;
			}

            fOut.flush();

			result = true;
		} 
		catch (Exception exc) {
			// Failures are logged and reported as false instead of being thrown.
			Log.e(FileUtil.class.getName(), "Failed to store the file " + filepath + " with exception: " + exc);
		}
		finally {
			
			try	{
				if (fOut != null) {
					fOut.close();
				}
			} 
			catch (Exception E) {
				Log.d(FileUtil.class.getName(), "Failed to close the outputstream with exception: " + E);
			}
			
			// The caller's input stream is closed here in every case and cannot be reused.
			try	{
				if (is != null) {
					is.close();
				}
			} 
			catch (Exception E) {
				Log.d(FileUtil.class.getName(), "Failed to close the inputstream with exception: " + E);
			}
			
		}
		
		return result;
	}
	
	/**
     * Extracts a zip file to the given directory.
     * @param zipFilePath the file path to the zip file
     * @param destinationDirectory the path to the destination directory
     * @return a collection with the paths to all unzipped files, or <code>null</code> if extraction failed
     */
    public static List<String> unzip(String zipFilePath, String destinationDirectory) {

        // Paths are added in archive order. On any failure this becomes null, but files written
        // before the failure stay on disk.
        List<String> unzippedFiles = new ArrayList<String>();

        ZipInputStream zipIn = null;
        
        try {
            File destDir = new File(destinationDirectory);
            if (!destDir.exists()) {
                // mkdir creates only the last level; if a parent is missing, the later writes fail
                // into the catch.
                destDir.mkdir();
            }
            // The trailing separator stops a sibling such as "pages2" from passing the prefix test
            // against "pages".
            String canonicalDestination = destDir.getCanonicalPath() + File.separator;

            zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
            ZipEntry entry = zipIn.getNextEntry();
            
            // Iterates over each entry in the zip file
            while (entry != null) {
                String filePath = destinationDirectory + File.separator + entry.getName();
                // Reject entries that would end up outside the destination directory
                if (!new File(filePath).getCanonicalPath().startsWith(canonicalDestination)) {
                    throw new IllegalStateException("The zip entry '" + entry.getName() + "' points outside the destination directory.");
                }
                if (!entry.isDirectory()) {
                    // if the entry is a file, store it from the zip file on the filesystem
                    storeFileFromZip(zipIn, filePath);
                    unzippedFiles.add(filePath);
                } else {
                    // if the entry is a directory, make the directory
                    File dir = new File(filePath);
                    // Storing a file does not create its parent directory, so a directory entry
                    // must come before the files inside it.
                    dir.mkdir();
                }
                // Skips any unread data of the entry, so getNextEntry starts at the next header.
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
        } 
        catch (Exception e) {
            Log.e(FileUtil.class.getName(), "Failed to unzip '" + zipFilePath + "' with exception: " + e);
            unzippedFiles = null;
        }
        finally {
            if (zipIn != null) {
                try {
                    zipIn.close();
                }
                catch (Exception e) {
                    Log.d(FileUtil.class.getName(), "Failed to close the zip inputstream when unzipping '" + zipFilePath + "' with exception: " + e);
                }
            }
        }
        
        return unzippedFiles;
    }

    /**
     * Stores a single file from the zip input stream.
     * @param zipIn - the zip input stream
     * @param filepath - the absolute filepath to the destination location
     */
    private static void storeFileFromZip(ZipInputStream zipIn, String filepath) throws IllegalStateException {
        BufferedOutputStream bos = null;
        
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filepath));
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int read = 0;
            
            // Returns -1 at the end of the current entry, not of the archive. zipIn stays open for
            // the caller's loop.
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        } 
        catch (Exception exc) {
            // Unchecked, so unzip's catch turns it into a null result.
            throw new IllegalStateException("The file '" + filepath + "' from the zipfile could not be stored with exception: " + exc);
        }
        finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception exc) {
                    Log.d(FileUtil.class.getName(), "Failed to close the outputstream when storing a file from the zip.");
                }
            }
        }
    }

    
    /**
     * Loads the pages specified in the identified manifest filepath.
     * @param manifestFilepath - a filepath to a non-null manifest file
     * @return a non-null PageWrapper
     */
    public static PageWrapper loadPagesFromManifest(String manifestFilepath) {
        
        File manifest = new File(manifestFilepath);
        
        // A missing manifest is thrown as a caller error, which keeps the return value non-null.
        if (!manifest.exists()) {
            throw new IllegalArgumentException("The manifest file at path '" + manifestFilepath + "' could not be found.");
        }
        
        PageWrapper wrapper;
        Gson gson = new Gson();
        
        InputStreamReader in = null;
        BufferedReader reader = null;
     
        try {
            in = new InputStreamReader(new FileInputStream(manifest));
            reader = new BufferedReader(in);
            
            wrapper = gson.fromJson (reader, PageWrapper.class);

            // Point to the html file associated with each page
            String baseFilepath = manifestFilepath.replace(Constant.MANIFEST_FILENAME, "");
            // Walks backwards so removing index i does not shift pages that are still to be
            // checked.
            for (int i = wrapper.getPages().size() - 1; i >= 0; i--) {
                Page page = wrapper.getPages().get(i);
                
                // Example: manifest "/sd/pages/a/manifest.json" with page id 7 gives
                // "/sd/pages/a/7.html".
                String htmlFilepath = baseFilepath + page.getId() + ".html";
                
                File htmlFile = new File(htmlFilepath);
                if (htmlFile.exists()) {
                    page.setFilepath(htmlFilepath);
                }
                else {
                    // If the html can not be found, do not make the page available
                    Log.e(FileUtil.class.getName(), "The html file for page '" + page + "' could not be found. Removing it from the result.");
                    wrapper.getPages().remove(i);
                }
            }
        } 
        catch (Exception exc) {
            // Any failure here, including a null result from an empty file, ends up as this
            // exception.
            throw new IllegalStateException("The manifest file '" + manifestFilepath + "' could not be parsed, with exception: " + exc);
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception exc) {
                    Log.d(FileUtil.class.getName(), "Failed to close the inputstream when reading the manifest.");
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception exc) {
                    Log.d(FileUtil.class.getName(), "Failed to close the reader when reading the manifest.");
                }
            }
        }
        
        return wrapper;
    }

}
