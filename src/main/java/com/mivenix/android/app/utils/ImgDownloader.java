/*
 * Moves images between the device and HTTP servers through one shared instance. downloadImg
 * streams a URL into a local file. The three upload methods POST a raw application/octet-stream
 * body and return the server's response text. Each upload body is the params string, then
 * "&file=", then each file's bytes followed by the "---flag---" separator. The image variant can
 * insert a "---tag---" marker and a JSON tag list between an image's bytes and its separator.
 * Failures are printed and reported as false or null rather than thrown.
 */
package com.mivenix.android.app.utils;

import android.graphics.Bitmap;

import com.zenvidex.jar.json.JSONHelper;
import com.mivenix.android.app.activity.beans.BitmapTag;
import com.mivenix.android.app.http.beans.Feed_Publish_Bitmap_Tag_Bean1;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class ImgDownloader
{
	private ImgDownloader()
	{

	}

	/**
	 * INSTANCE is created when this holder class is first loaded, which happens on the first
	 * getInstance call, so creation is lazy and JVM class initialisation makes it run once.
	 */
	private static class SingletonHolder
	{
		private static final ImgDownloader INSTANCE = new ImgDownloader();
	}

	public static final ImgDownloader getInstance()
	{
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Download image from internet
	 */
	public synchronized boolean downloadImg(String url, String filePath)
	{
		// synchronized locks the shared instance, so concurrent downloads run one at a time. The
		// method returns true only after the whole response body has been copied in 16 KB chunks.
		// A URL that fails checkUrl returns false without touching filePath.
		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			if (checkUrl(url))
			{
				File file = new File(filePath);
				// The old file is removed first so new content replaces it. A failure after this
				// point can leave the path missing or only partly written.
				if (file.exists())
				{
					file.delete();
				}
				URL ulrn = new URL(url);
				// Open a connection to that URL.
				HttpURLConnection con = (HttpURLConnection) ulrn.openConnection();

				in = con.getInputStream();
				out = new FileOutputStream(file);

				byte[] buffer = new byte[16384];
				int readBytes = 0;
				while ((readBytes = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, readBytes);
					out.flush();
				}
				out.close();
				in.close();
				return true;
			}
			return false;
		} catch (Exception e)
		{
			e.printStackTrace();
			// Both streams are closed here because the early closes above were skipped. The null
			// checks cover a failure that happened before a stream was assigned.
			try
			{
				if (out != null)
				{
					out.close();
				}
				if (in != null)
				{
					in.close();
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * This is only a length check: the URL must be non-null and longer than five characters, so
	 * "http:" (5 chars) fails. No scheme or syntax is checked, and a malformed URL surfaces later
	 * as an exception from new URL.
	 */
	private boolean checkUrl(String url)
	{
		if (url != null && url.length() > 5)
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Upload images to server
	 */
	public String uploadFile(String requrl, String params, List<String> fileList)
	{
		// Files are sent last to first, with i running from size-1 down to 0. For
		// ["a.jpg","b.jpg"] the body is params + "&file=" + bytes(b) + "---flag---" + bytes(a) +
		// "---flag---". Returns null on any exception, including an HTTP error status, which makes
		// getInputStream throw.
		try
		{

			String flag = "---flag---";
			URL url = new URL(requrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestMethod("POST");
			// 设置请求头参数
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			httpConnection.setRequestProperty("Charset", "UTF-8");
			httpConnection.setRequestProperty("Content-Type", "application/octet-stream");

			DataOutputStream dos = new DataOutputStream(httpConnection.getOutputStream());

			// 设置请求参数
			LogUtil.d("Post Parmas:" + params);
			// params is encoded with the platform default charset, while the markers use explicit
			// UTF-8.
			dos.write((params).getBytes());
			dos.write(("&file=").getBytes("utf-8"));

			int leng = fileList.size();
			byte[] bufferOut = new byte[1 << 14];
			for (int i = leng - 1; i > -1; i--)
			{
				String fname = fileList.get(i);
				LogUtil.d("File Path:" + fileList.get(i));
				File file = new File(fname);

				DataInputStream dis = new DataInputStream(new FileInputStream(file));

				int bytes = 0;
				while ((bytes = dis.read(bufferOut)) != -1)
				{
					dos.write(bufferOut, 0, bytes);
					dos.flush();
				}
				dos.write((flag).getBytes());
				dos.flush();
				dis.close();
			}
			dos.flush();
			dos.close();
			// Handle Response
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
			// readLine drops line terminators, so a multi-line response comes back joined into one
			// line.
			StringBuffer buffers = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				buffers.append(line);
			}
			reader.close();
			LogUtil.d("Upload File Results:" + buffers.toString());
			return buffers.toString();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same body layout and reverse file order as the List overload, with two additions
	 * per image: rotated images are re-encoded, and tags stored in imageMap under the image's path
	 * are appended after its bytes.
	 */
	public String uploadFile(String requrl, String params, ArrayList<String> imageList, Map<String, ArrayList<BitmapTag>> imageMap)
	{
		try
		{

			String flag = "---flag---";
			URL url = new URL(requrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestMethod("POST");
			// 设置请求头参数
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			httpConnection.setRequestProperty("Charset", "UTF-8");
			httpConnection.setRequestProperty("Content-Type", "application/octet-stream");

			DataOutputStream dos = new DataOutputStream(httpConnection.getOutputStream());

			// 设置请求参数
			LogUtil.d("Post Parmas:" + params);
			dos.write((params).getBytes());
			dos.write(("&file=").getBytes("utf-8"));

			int leng = imageList.size();
			byte[] bufferOut = new byte[1 << 14];
			for (int i = leng - 1; i > -1; i--)
			{
				String fname = imageList.get(i);
				LogUtil.d("File Path:" + fname);
				File file = new File(fname);

				DataInputStream dis;

				// When ImageUtils reports a degree above zero, the bitmap from rotateToDegrees is
				// compressed to JPEG at quality 100 in memory and sent in place of the file. A
				// null bitmap, or a degree of zero, sends the file unchanged.
				int degree = ImageUtils.readPictureDegree(fname);
				LogUtils.w("degree:" + degree);
				if (degree > 0)
				{
					Bitmap mBitmap = ImageUtils.rotateToDegrees(fname, degree);
					if (mBitmap != null)
					{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
						dis = new DataInputStream(bais);
					} else
					{
						dis = new DataInputStream(new FileInputStream(file));
					}
				} else
				{
					dis = new DataInputStream(new FileInputStream(file));
				}
				int bytes = 0;
				while ((bytes = dis.read(bufferOut)) != -1)
				{
					dos.write(bufferOut, 0, bytes);
					dos.flush();
				}
				// No tag section is written when imageMap is null or has no non-empty list for
				// this path, so the separator follows the image directly. The lookup uses the
				// exact path string from imageList.
				if (imageMap != null)
				{
					LogUtils.w("imageMap.get(fname):" + fname);
					ArrayList<BitmapTag> _tagViewList = imageMap.get(fname);

					if (_tagViewList != null && _tagViewList.size() > 0)
					{
						LogUtils.w("_tagViewList size:" + _tagViewList.size());
						// The tag section is the marker followed by a JSON array holding each
						// tag's name, top and left percents and direction. If toJSON yields null
						// or empty, the marker is still written with nothing after it.
						dos.write(("---tag---").getBytes("utf-8"));

						List<Feed_Publish_Bitmap_Tag_Bean1> feed_publist_tag_list = new ArrayList<Feed_Publish_Bitmap_Tag_Bean1>();
						for (BitmapTag _tagView : _tagViewList)
						{
							Feed_Publish_Bitmap_Tag_Bean1 feed_publist_tag = new Feed_Publish_Bitmap_Tag_Bean1();
							feed_publist_tag.setTag_name((_tagView).getTagName());
							feed_publist_tag.setTop((_tagView).getTopPercent());
							feed_publist_tag.setLeft((_tagView).getLeftPercent());
							feed_publist_tag.setTo((_tagView).getDirection());
							feed_publist_tag_list.add(feed_publist_tag);
						}
						String jsonStr = JSONHelper.toJSON(feed_publist_tag_list);
						LogUtils.w("bitmap tag to JSON string:" + jsonStr);

						if (jsonStr != null && !jsonStr.isEmpty())
							dos.write(jsonStr.getBytes("utf-8"));
					} else
					{
						LogUtils.w("_tagViewList size: == 0");
					}
				}

				dos.write((flag).getBytes());
				dos.flush();
				dis.close();
			}
			dos.flush();
			dos.close();
			// Handle Response
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
			StringBuffer buffers = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				buffers.append(line);
			}
			reader.close();
			LogUtil.d("Upload File Results:" + buffers.toString());
			return buffers.toString();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Upload images to server
	 */
	public String uploadFashionFile(String requrl, String params, List<String> fileList)
	{
		// Identical to the List uploadFile except that files go in list order, so
		// ["a.jpg","b.jpg"] sends a before b.
		try
		{

			String flag = "---flag---";
			URL url = new URL(requrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestMethod("POST");
			// 设置请求头参数
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			httpConnection.setRequestProperty("Charset", "UTF-8");
			httpConnection.setRequestProperty("Content-Type", "application/octet-stream");

			DataOutputStream dos = new DataOutputStream(httpConnection.getOutputStream());

			LogUtil.d("Post Parmas:" + params);
			dos.write((params).getBytes());
			dos.write(("&file=").getBytes("utf-8"));

			int leng = fileList.size();
			byte[] bufferOut = new byte[1 << 14];
			for (int i = 0; i < leng; i++)
			{
				String fname = fileList.get(i);
				LogUtil.d("File Path:" + fileList.get(i));
				File file = new File(fname);
				DataInputStream dis = new DataInputStream(new FileInputStream(file));
				int bytes = 0;
				while ((bytes = dis.read(bufferOut)) != -1)
				{
					dos.write(bufferOut, 0, bytes);
					dos.flush();
				}
				dos.write((flag).getBytes());
				dos.flush();
				dis.close();
			}

			dos.flush();
			dos.close();
			// Handle Response
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
			StringBuffer buffers = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				buffers.append(line);
			}
			reader.close();
			LogUtil.d("Upload File Results:" + buffers.toString());
			return buffers.toString();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
