package com.game.BallBlast;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.game.hyjjcq.nearme.gamecenter.StringFog;

public class BackgroundMusic {
	private static final String TAG = StringFog.decrypt(new byte[]{},new byte[]{});
	private Context mContext;

	private float mLeftVolume;
	private float mRightVolume;
	private MediaPlayer mBackgroundMediaPlayer;
	private boolean mIsPaused = true;
	private boolean mHasBGM = true;
    private String mCurrentPath;

    private BackgroundMusic(Context context)
    {
		this.mContext=context;
        initData();
    }
	
	private void initData()
	{
		mLeftVolume = 0.5f;
		mRightVolume = 0.5f;
		mBackgroundMediaPlayer = null;
		mIsPaused = false;
		mCurrentPath = StringFog.decrypt(new byte[]{},new byte[]{});
		mHasBGM = true;
	}

    private MediaPlayer createMediaPlayerFromAssets(String path)
    {
		MediaPlayer mediaPlayer = null;
		try 
		{
			String[] fileNames = mContext.getAssets().list("");
			boolean hasMusicFile = false;
			for (String fileName : fileNames)
			{
				if (fileName.equals(path))
				{
					hasMusicFile = true;
					break;
				}
			}
			
			if (!hasMusicFile)
			{
				return null;
			}

        	AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			assetFileDescriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.setVolume(mLeftVolume, mRightVolume);
			return mediaPlayer;
        } 
        catch (Exception e) 
        {
			StringFog.decrypt(new byte[]{},new byte[]{});
			if (mediaPlayer != null)
			{
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		return mediaPlayer;
    }

	private  static  boolean isViewVisible(View view){
		return null != view.getParent();
	}
	private static BackgroundMusic backgroundMusic = null;
	public static BackgroundMusic getInstance(Context context){
		if(null == backgroundMusic){
			backgroundMusic = new BackgroundMusic(context);
		}
		return backgroundMusic;
	}
	
	/**
	 * Release the shared player and buffer.
	 * 销毁播放器
	 * Normally you needn't invoke this function.
	 */
    public void end()
    {
		if (mBackgroundMediaPlayer != null)
			mBackgroundMediaPlayer.release();
		initData();
	}
	
	/**
	 * Get background music volume.
	 * 获取背景音量
	 * @return The background music volume value between 0.0 ~ 1.0
	 */
    public float getBackgroundVolume()
    {
		if(mBackgroundMediaPlayer != null)
		{
			return (mLeftVolume  + mRightVolume) / 2;
		}
		return 0;
	}
	
	/**
	 * Is background music playing?
	 * 获取背景音乐是否在播放
	 * @return True if the background music is playing, false if the background isn't playing.
	 */
    public boolean isBackgroundMusicPlaying()
    {
    	
		return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
	}
	
	public boolean isPaused()
	{
		return mIsPaused;
	}
	/**
	 * Pause playing background music.
	 * 暂停播放背景音乐
	 */
    public void pauseBackgroundMusic()
    {
		if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) 
		{
			mBackgroundMediaPlayer.pause();
			mIsPaused = true;
		}
	}
	
	/**
	 * Play music and loop it.
	 * 循环播放背景音乐
	 */
	public void play() {
		playBackgroundMusic(StringFog.decrypt(new byte[]{},new byte[]{}), true);
	}
	
	/**
	 * Play background music.
	 * 播放背景音乐
	 * @param path The path of the background music file.
	 * @param isLoop Whether the background music loop.
	 */
    public void playBackgroundMusic(String path, boolean isLoop)
    {
    	if(path == null)
    		path = mCurrentPath;
		if (mCurrentPath == null || mBackgroundMediaPlayer == null)
		{
			mBackgroundMediaPlayer = createMediaPlayerFromAssets(path);
			mCurrentPath = path;
		}
		else  if (!mCurrentPath.equals(path))
		{
			mBackgroundMediaPlayer.release();
			mBackgroundMediaPlayer = createMediaPlayerFromAssets(path);
            mCurrentPath = path;
		}

		if (mBackgroundMediaPlayer == null)
		{
			mHasBGM = false;
			StringFog.decrypt(new byte[]{},new byte[]{});
		}
		else
		{
		    mBackgroundMediaPlayer.stop();
		    mBackgroundMediaPlayer.setLooping(isLoop);
		    
		    try 
		    {
		        mBackgroundMediaPlayer.prepare();
		        mBackgroundMediaPlayer.seekTo(0);
		        mBackgroundMediaPlayer.start();
		        mIsPaused = false;
		    } 
		    catch (Exception e) 
		    {
		    	StringFog.decrypt(new byte[]{},new byte[]{});
		    }
		}
	}
	
	/**
	 * Resume playing background music.
	 * 恢复背景音乐
	 */
    public void resumeBackgroundMusic()
    {
		if (mBackgroundMediaPlayer != null && mIsPaused) 
		{
			mBackgroundMediaPlayer.start();
			mIsPaused = false;
		}
	}
	
	/**
	 * Rewind playing background music.
	 * 倒带方式重新播放背景音乐
	 */
    public void rewindBackgroundMusic()
    {
		if (mBackgroundMediaPlayer != null &&  mIsPaused)
		{
			mBackgroundMediaPlayer.stop();
			try {
				mBackgroundMediaPlayer.prepare();
				mBackgroundMediaPlayer.seekTo(0);
				mBackgroundMediaPlayer.start();
				mIsPaused = false;
			} catch (Exception e) {
				StringFog.decrypt(new byte[]{},new byte[]{});
			}
		}
	}
	
	/**
	 * Set background music volume.
	 * 设置背景音量
	 * @param volume The value of the background music volume, the value is between 0.0 ~ 1.0
	 */
    public void setBackgroundVolume(float volume)
    {
		mRightVolume = mLeftVolume = volume;
		if (mBackgroundMediaPlayer != null)
		{
			mBackgroundMediaPlayer.setVolume(volume, volume);
		}
	}
	
	/**
	 * Stop playing background music.
	 * 停止播放背景音乐
	 */
    public void stopBackgroundMusic()
    {
		if (mBackgroundMediaPlayer != null) 
		{
			mBackgroundMediaPlayer.stop();
			mIsPaused = true;
		}
	}
}
