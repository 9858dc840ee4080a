/*
 * Holds the six label-command facades for one printer command language and builds them through the
 * nested BarPrinterBuilder. The builder is used in the order buildDeviceConnect, buildInstruction,
 * getBarPrinter: buildInstruction picks the CommandMethod class for the InstructionType, creates
 * one command object from the connection, and creates each facade as an inner instance of that
 * object, so all six share it. The builder keeps a single BarPrinter, so every getBarPrinter call
 * returns the same object and a later buildInstruction replaces its facades.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

public class BarPrinter 
{

	private ILabelConfig  mLabelConfig = null;
	private ILabelControl mLabelControl = null;
	private ILabelEdit mLabelEdit = null;
	private ILabelFormat mLabelFormat = null;
	private ILabelImageAndFont mLabelImageAndFont = null;
	private ILabelQuery mLabelQuery = null;
	
	/**
	 * Private, so instances come only from BarPrinterBuilder, which can call it as a nested class.
	 */
	private BarPrinter()
	{
		
	}
	
	/**
	 * 本方法是BarPrinter被GC回收前，JVM对其进行调用
	 */
	@Override
	protected void finalize()
	{
		
	}
	
	/**
	 * The setters are protected, but the nested builder reaches them; they store null as given.
	 */
	protected void setLabelConfig(ILabelConfig labelConfig)
	{
		mLabelConfig  = labelConfig;
	}
	
	protected void setLabelControl(ILabelControl labelControl)
	{
		mLabelControl = labelControl;
	}
	
	protected void setLabelEdit(ILabelEdit labelEdit) 
	{
		mLabelEdit = labelEdit;		
	}
	
	protected void setLabelFormat(ILabelFormat labelformat)
	{
		mLabelFormat = labelformat;
	}
	   
	protected void setLabelImageAndFont(ILabelImageAndFont labelImageAndFont)
	{
		mLabelImageAndFont = labelImageAndFont;
	}	  
	
	protected void setLabelQuery(ILabelQuery labelQuery)
	{
		mLabelQuery = labelQuery;
	}
	
	/****************************对外提供使用接口*********************************/	
	public ILabelConfig labelConfig()
	{
		// Each accessor returns null until buildInstruction has run, and after a buildInstruction
		// call that fell to the default branch.
		return mLabelConfig;
	}
	
	
	public ILabelControl labelControl()
	{
		return mLabelControl;
	}
	

	public ILabelEdit labelEdit() 
	{
		return mLabelEdit;
	}
	
	public ILabelFormat labelFormat()
	{
		return mLabelFormat;
	}
	

	public ILabelImageAndFont labelImageAndFont() 
	{
		return mLabelImageAndFont;
	}
	
	public ILabelQuery labelQuery()
	{
		return mLabelQuery;
	}
	
	/************************** BarPrinter 构造器 *********************************/	
	public static class BarPrinterBuilder
	{
		private InstructionType mInstruction = null;
		private DeviceConnect mConnect = null;
		/**
		 * Created with the builder itself, so buildInstruction fills the same object getBarPrinter
		 * later returns.
		 */
		private BarPrinter mBarPrinter = new BarPrinter();
		
		/**
		 * Only stores the connection; facades already built keep the one they were given.
		 */
		public void buildDeviceConnect(DeviceConnect connect)
		{
			mConnect = connect;
		}
		
		/**
		 * Call buildDeviceConnect first, because mConnect is handed to the command object here.
		 * In the other order the facades are built with null, and getBarPrinter cannot detect it,
		 * since by then mConnect is set.
		 */
		public void buildInstruction( InstructionType instruction)
		{	 	
			 // Assigned before the switch; a null instruction makes the switch throw
			 // NullPointerException, so getBarPrinter's null check only catches a builder on which
			 // buildInstruction was never called.
			 mInstruction = instruction;
			 
			 
			 ILabelConfig tLabelConfig = null;
			 ILabelControl tLabelControl = null;
			 ILabelEdit tLabelEdit = null;
			 ILabelFormat tLabelFormat = null;
			 ILabelImageAndFont tLabelImageAndFont = null;
			 ILabelQuery tLabelQuery = null;
			 
			 switch (instruction) 
			 {
			case BPLZ:
				// builder(mConnect) receives whatever connection is set at this moment, null
				// included.
				CommandMethodBPLZ mBPLZInstruction = CommandMethodBPLZ.builder(mConnect);
				// The qualified new binds the facade to mBPLZInstruction; the other cases follow
				// the same pattern with their own command class.
				tLabelConfig = mBPLZInstruction .new LabelConfigBPLZ();
				
				tLabelControl = mBPLZInstruction .new LabelControlBPLZ();
				
				tLabelEdit = mBPLZInstruction .new LabelEditBPLZ();
				
				tLabelFormat = mBPLZInstruction .new LabelFormatBPLZ();
				 
				tLabelImageAndFont = mBPLZInstruction .new LabelImageAndFontBPLZ();
				
				tLabelQuery = mBPLZInstruction.new LabelQueryBPLZ();
				
				break;
			case BPLE:
				 CommandMethodBPLE mBPLEInstruction = CommandMethodBPLE.builder(mConnect);
				 tLabelConfig = mBPLEInstruction .new LabelConfigBPLE();
				 
				 tLabelControl = mBPLEInstruction .new LabelControlBPLE();
				
				tLabelEdit = mBPLEInstruction .new LabelEditBPLE();
				
				tLabelFormat = mBPLEInstruction .new LabelFormatBPLE();
				 
				tLabelImageAndFont = mBPLEInstruction .new LabelImageAndFontBPLE();
				
				tLabelQuery = mBPLEInstruction.new LabelQueryBPLE();	
				
				break;
			case BPLT:
				 CommandMethodBPLT mBPLTInstruction = CommandMethodBPLT.builder(mConnect);   
				 
				 tLabelConfig = mBPLTInstruction .new LabelConfigBPLT();
				 
				 tLabelControl = mBPLTInstruction .new LabelControlBPLT();
				
				tLabelEdit = mBPLTInstruction .new LabelEditBPLT();
				
				tLabelFormat = mBPLTInstruction .new LabelFormatBPLT();
				 
				tLabelImageAndFont = mBPLTInstruction .new LabelImageAndFontBPLT();
				
				tLabelQuery = mBPLTInstruction.new LabelQueryBPLT();	
				
				break;
			case BPLC:
				CommandMethodBPLC mBPLCInstruction = CommandMethodBPLC.builder(mConnect);
				
				tLabelConfig = mBPLCInstruction .new LabelConfigBPLC();
				 
				tLabelControl = mBPLCInstruction .new LabelControlBPLC();
				
				tLabelEdit = mBPLCInstruction .new LabelEditBPLC();
				
				tLabelFormat = mBPLCInstruction .new LabelFormatBPLC();
				 
				tLabelImageAndFont = mBPLCInstruction .new LabelImageAndFontBPLC();
				
				tLabelQuery = mBPLCInstruction.new LabelQueryBPLC();
				
				break;
			case BPLA:
				 CommandMethodBPLA mBPLAInstruction = CommandMethodBPLA.builder(mConnect);
				 
				 tLabelConfig = mBPLAInstruction .new LabelConfigBPLA();
				 
				 tLabelControl = mBPLAInstruction .new LabelControlBPLA();
				
				tLabelEdit = mBPLAInstruction .new LabelEditBPLA();
				
				tLabelFormat = mBPLAInstruction .new LabelFormatBPLA();
				 
				tLabelImageAndFont = mBPLAInstruction .new LabelImageAndFontBPLA();
				
				tLabelQuery = mBPLAInstruction.new LabelQueryBPLA();	
				
				break;
			default:
				// Leaves all six facades null, and the setters below then clear any facades from
				// an earlier call.
				break;
			}
		
			
			mBarPrinter.setLabelConfig(tLabelConfig);
			mBarPrinter.setLabelControl(tLabelControl);
			
			mBarPrinter.setLabelEdit(tLabelEdit);
			
			mBarPrinter.setLabelFormat(tLabelFormat);
			
			mBarPrinter.setLabelImageAndFont(tLabelImageAndFont);
			
			mBarPrinter.setLabelQuery(tLabelQuery);	
		 }	
			
		public BarPrinter getBarPrinter()
		{
			// Both checks look only at builder state; a BarPrinter whose facades are null still
			// passes.
			if (null == mConnect)
			{
				throw new IllegalArgumentException();
			}
			
			if (null == mInstruction)
			{
				throw new IllegalArgumentException();
			}
				
			return mBarPrinter;  
		}
	}	
}
