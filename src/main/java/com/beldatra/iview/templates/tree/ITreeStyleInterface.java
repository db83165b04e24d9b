package com.beldatra.iview.templates.tree;

import java.io.IOException;

/****************************************************************
* ITreeStyleInterface - Tree Style Manager: supplies the style
* information a TreeTemplate is built with
***************************************************************/
public interface ITreeStyleInterface
{
	/****************************************************************
	* Loads the style information of the tree
	* @return the tree style information
	* @throws ClassNotFoundException when the stored style names a class that cannot be loaded
	* @throws IOException when the stored style cannot be read
	***************************************************************/
	public TreeStyleInformation loadInformation ()
		throws ClassNotFoundException, IOException;
}
