/*
 * Stores one object in a file under a given directory with Java serialization, and reads it back.
 * Saving opens the file through openFileOutput, which creates a missing directory and file first,
 * so callers pass only a directory and a bare file name. Both public methods print I/O failures
 * instead of throwing them.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 读取，保存文件到本地 工具类
 */
@SuppressWarnings(value = {"resource"})
public class FileUtil {
	/**
	 * 保存 object 对象 文件到本地
	 * 
	 * @param obj
	 * @param filePath
	 * @param fileName
	 */
	public static void saveObjectFile2Local (Object obj ,String filePath ,String fileName){
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try{
			// The stream is opened through openFileOutput so that a missing directory is created
			// before the file is opened.
			fos = openFileOutput(filePath, fileName);
			oos = new ObjectOutputStream(fos);
			// The object must be Serializable; otherwise writeObject throws an IOException that is
			// only printed.
			oos.writeObject(obj);
		}catch (IOException e){
			e.printStackTrace();
		}finally{
			try{
				if(oos!=null)oos.close();
				if(fos!=null)fos.close();
			}catch (IOException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从本地读取 object 对象 文件
	 * 
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static Object readObjectFileFromLocal (String filePath ,String fileName){
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		// Stays null when the file is missing or unreadable or names an unknown class, so a null
		// result can mean failure as well as a stored null.
		Object retObj = null;
		try{
			fis = new FileInputStream(filePath + File.separator + fileName);
			ois = new ObjectInputStream(fis);
			retObj = ois.readObject();
		}catch (IOException | ClassNotFoundException e){
			e.printStackTrace();
		}finally {
			try{
				if (fis!=null)fis.close();
				if (ois!=null)ois.close();
			}catch (IOException e){
				e.printStackTrace();
			}
		}

		return retObj;
	}

	/**
	 * 打开指定文件输出流
	 * @param filePath 文件路径
	 * @param fileName 文件名(不带路径)
	 * @return 文件输出流，无法打开该文件时抛出 FileNotFoundException
	 */
	public static FileOutputStream openFileOutput(String filePath ,String fileName)throws FileNotFoundException{
		FileOutputStream result = null;
		File fp = new File(filePath);
		if(!fp.exists()) { 	//查看文件夹是否存在，不存在则创建
			fp.mkdirs();
		}
		File fItem = new File(filePath + File.separator + fileName);

		if(!fItem.exists()){ 	//查看文件是否存在，不存在则创建
			try{
				fItem.createNewFile();	//创建文件
			}catch(IOException e){
				e.printStackTrace();
			}

		}

		// Opening without append mode truncates an existing file, so each save replaces the
		// previous contents.
		result = new FileOutputStream(filePath + File.separator + fileName);

		return result;
	}
}
