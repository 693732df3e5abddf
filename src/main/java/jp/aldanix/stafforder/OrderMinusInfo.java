package jp.aldanix.stafforder;

/**
 * Child is edited in place; ChildBefore supplies each choice's upper limit.
 */
class OrderMinusInfo {
	public int Function = 0;	//機能
	public int Goods = 0;			//商品
	public int choiceCode = 0;		//選択肢コード
	public String choiceName = "";	//選択肢名
	public int	before = 0;			//注文数
	public int	count = 0;			//取消数
	public DBTable.IDetail Child = null;		// 変更後データ
	public DBTable.IDetail ChildBefore = null;		// 元データ
}
