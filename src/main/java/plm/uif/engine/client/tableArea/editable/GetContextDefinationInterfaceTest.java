/*
 * JUnit 3 test that calls the lookup for type "custom" and context "customSelect" and passes
 * unless the call throws.
 */
package plm.uif.engine.client.tableArea.editable;

import junit.framework.TestCase;

public class GetContextDefinationInterfaceTest extends TestCase{

	public void test(){

		GetContextDefinationInterface com=new GetContextDefinationInterfaceImp();

		com.getContextDefinationInterface("custom", "customSelect");

		int a=0;

	}
}
