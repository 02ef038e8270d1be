/*
 * Builds a Swing form for editing one form field's settings on a five-column GridBagLayout. Each
 * group of steps resets gridx to 0, advances gridy, and adds a label followed by its input. All
 * cells get their constraints from getGBC, so margins and padding are uniform. The display-type
 * combo box comes from getControlTypeComboBox, which callers can also use on its own. The panel
 * only places empty controls: no listeners are attached and no values are loaded or read. main
 * shows the panel in its own frame.
 */
package tool.panel;

import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJCheckBox;
import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJList;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.VCIJRadioButton;
import com.taltatro.base.ui.swing.components.VCIJScrollPane;
import com.taltatro.base.ui.swing.components.VCIJTextArea;
import com.taltatro.base.ui.swing.components.VCIJTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;

/**
 * @Description 表单详细信息面板
 */
public class PRMItemDetailInfoPanel extends VCIJPanel {

    private static final long serialVersionUID = 3496274363964563285L;
    /**
     * Initialized before the constructor body runs, so it already exists when initUI places it in
     * the second row. It is the only control kept in a field; every other control is reachable
     * only through the panel's child components.
     */
    private VCIJComboBox comboBoxControlType = getControlTypeComboBox();

    public PRMItemDetailInfoPanel() {
        super();
        setLayout(new GridBagLayout());
        initUI();
    }

    /**
     * Returns a new combo box on each call. Its model holds nineteen entries, each built from a
     * key string and a Chinese label, listed in the order they are added here.
     * DefaultComboBoxModel selects the first element added, so "text" starts selected.
     */
    public static VCIJComboBox getControlTypeComboBox() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(new ControlType("text", "单行文本框"));
        model.addElement(new ControlType("textbtn", "文本按钮框"));
        model.addElement(new ControlType("textarea", "多行文本框"));
        model.addElement(new ControlType("richtext", "富文本框"));
        model.addElement(new ControlType("number", "数字输入框"));
        model.addElement(new ControlType("password", "密码框"));
        model.addElement(new ControlType("radio", "单选按钮"));
        model.addElement(new ControlType("checkbox", "多选按钮"));
        model.addElement(new ControlType("select", "下拉菜单"));
        model.addElement(new ControlType("multiselect", "多选下拉菜单"));
        model.addElement(new ControlType("date", "日期输入框"));
        model.addElement(new ControlType("time", "时间输入框"));
        model.addElement(new ControlType("datetime", "日期时间输入框"));
        model.addElement(new ControlType("file", "文件上传"));
        model.addElement(new ControlType("multiFile", "多文件上传"));
        model.addElement(new ControlType("custom", "自定义"));
        model.addElement(new ControlType("customform", "自定义表单"));
        model.addElement(new ControlType("hidden", "隐藏或普通文字"));
        model.addElement(new ControlType("webeditor", "Web编辑器"));
        VCIJComboBox comboBox = new VCIJComboBox();
        comboBox.setModel(model);
        return comboBox;
    }

    /**
     * 初始化UI
     */
    private void initUI() {

        // Shared settings for every cell: 1 pixel of inset and internal padding, top-left
        // anchoring, and stretching in both directions. Only the spans and weights change from
        // cell to cell.
        int padxy = 1;
        int anchor = GridBagConstraints.NORTHWEST;
        int fill = GridBagConstraints.BOTH;
        int gridx = 0;
        // gridx++ passes the current column and then advances it, so consecutive adds fill columns
        // 0, 1, 2, 3 without explicit numbers. Text fields get weightx 1 so they take the spare
        // width, while labels and check boxes keep their preferred size.
        int gridy = 0;

        //第一行
        add(new VCIJLabel("使用字段"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        add(new VCIJCheckBox("只读"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJCheckBox("必填"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));

        //第二行
        gridx = 0;
        gridy++;
        add(new VCIJLabel("显示名称"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        add(new VCIJLabel("显示类型"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        // Starts at column 3 and spans two columns, so it covers columns 3 and 4, the right edge
        // of the five-column grid that later rows also use.
        add(comboBoxControlType, getGBC(gridx++, gridy, 2, 1, 1, 0, anchor, fill, padxy));

        //第三行
        gridx = 0;
        gridy++;
        add(new VCIJLabel("默认值"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        add(new VCIJLabel("占位方式"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        VCIJRadioButton rbtnShow = new VCIJRadioButton("显示");
        VCIJRadioButton rbtnShowNot = new VCIJRadioButton("不显示");
        add(rbtnShow, getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(rbtnShowNot, getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        // The group makes the two radio buttons mutually exclusive; neither is selected at start.
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(rbtnShow);
        bg1.add(rbtnShowNot);

        //第四行
        gridx = 0;
        gridy++;
        add(new VCIJLabel("字段表达式"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        // Text areas span columns 1 to 4 and two rows, and weighty 1 lets them grow vertically.
        // That is why the following rows advance gridy by 2 instead of 1.
        add(new VCIJTextArea(""), getGBC(gridx++, gridy, 4, 2, 1, 1, anchor, fill, padxy));

        gridx = 0;
        gridy += 2;
        add(new VCIJLabel("只读选择条件"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextArea(""), getGBC(gridx++, gridy, 4, 2, 1, 1, anchor, fill, padxy));

        gridx = 0;
        gridy += 2;
        // Tracing the rows so far: rows 0 to 2 hold single-line inputs, the expression area covers
        // 3 and 4, and the read-only condition covers 5 and 6, so this row lands on gridy 7.
        add(new VCIJLabel("控制列"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        add(new VCIJLabel("显示条件"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("权限控制"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        // The field spans columns 1 to 3, and weightx 10 gives it a much larger share of spare
        // width than the weight-1 fields.
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 3, 1, 10, 0, anchor, fill, padxy));
        // gridx is 2 here after the label and field, so gridx++ + 2 puts the button at column 4,
        // just right of the three-column field. gridx ends at 3 but is reset before the next row.
        add(new VCIJButton("选择"), getGBC(gridx++ + 2, gridy, 1, 1, 0, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("脚本验证"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextArea(""), getGBC(gridx++, gridy, 4, 2, 1, 1, anchor, fill, padxy));

        gridx = 0;
        gridy += 2;
        add(new VCIJLabel("提示文字"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextArea(""), getGBC(gridx++, gridy, 4, 2, 1, 1, anchor, fill, padxy));

        gridx = 0;
        gridy += 2;
        add(new VCIJLabel("查询关联列"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 4, 1, 1, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("自定义类"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 4, 1, 1, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        // Two blank labels give this row a height, separating the groups; the same is done again
        // before the options list.
        add(new VCIJLabel("  "), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJLabel("  "), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        // The check box sits alone in column 0, with no label beside it.
        add(new VCIJCheckBox("http存储"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("存储路径"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 4, 1, 10, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("存储字段"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 4, 1, 10, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("  "), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJLabel("  "), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("选项列表"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        // Column 0 of the option rows stays empty, so the name and value inputs sit indented under
        // the option-list label in columns 1 to 4.
        gridx = 1;
        gridy++;
        add(new VCIJLabel("名称"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
        add(new VCIJLabel("值"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));

        gridx = 1;
        gridy++;
        // The list starts at gridy 22 and covers columns 1 to 4 and rows 22 to 25; hence gridy +=
        // 4 next. Weight 2 in both directions gives it twice the spare space of a weight-1 cell.
        add(new VCIJList(), getGBC(gridx++, gridy, 4, 4, 2, 2, anchor, fill, padxy));

        gridx = 2;
        gridy += 4;
        // The buttons sit on row 26 under the list, in columns 2 and 3, with column 1 left empty.
        add(new VCIJButton("添加"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJButton("删除"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("一级参数"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 4, 1, 1, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("二级参数"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 4, 1, 1, 0, anchor, fill, padxy));


        gridx = 0;
        gridy++;
        add(new VCIJLabel("参数值"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextField(""), getGBC(gridx++, gridy, 4, 1, 1, 0, anchor, fill, padxy));

        gridx = 0;
        gridy++;
        add(new VCIJLabel("附加属性"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
        add(new VCIJTextArea(""), getGBC(gridx++, gridy, 4, 2, 1, 1, anchor, fill, padxy));

        gridx = 0;
        // below the two rows of the text area
        gridy += 2;
        // This blank label spans all five columns with weighty 2 and takes the leftover vertical
        // space, keeping the rows above packed toward the top.
        add(new VCIJLabel(""), getGBC(gridx++, gridy, 5, 1, 1, 2, anchor, fill, padxy));
    }

    /**
     * 获取GridBagConstraints实例
     */
    private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
                                      int anchor, int fill, int padxy) {
        // padxy is used for all four insets and for ipadx and ipady. With padxy 1, each cell gets
        // a 1 pixel margin on every side plus internal padding that enlarges its minimum size.
        return new GridBagConstraints(gridx, gridy,
                gridwidth, gridheight,
                weightx, weighty,
                anchor, fill,
                new Insets(padxy, padxy, padxy, padxy),
                padxy, padxy);
    }

    /**
     * Shows the panel alone. The scroll pane lets the tall form scroll, pack sizes the frame to
     * the panel's preferred size, and a null argument to setLocationRelativeTo centers the frame
     * on screen.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        VCIJScrollPane jspContent = new VCIJScrollPane(new PRMItemDetailInfoPanel());
        // Removing the scroll pane's border leaves no extra line around the form.
        jspContent.setBorder(null);
        f.setContentPane(jspContent);
        f.pack();
        f.setLocationRelativeTo(null);
        f.setVisible(true);
    }
}
