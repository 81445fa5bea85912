/**
 * One IGES directory entry, written as two 72-column records of nine 8-column fields, with the
 * ParameterData of its entity.
 */
public class DirectoryEntry {

   private int m_EntityType;
   private int m_Form;
   private int m_SequenceNumber;        // Line number of the entry's first D record.
   private int m_ParameterPointer;
   private int m_ParameterLineCount;
   private int m_Color = 0;             // Negative: pointer to a colour definition entity.
   private StatusVisible m_visible = StatusVisible.sv_Visible;
   private StatusSubordinate m_subordinate = StatusSubordinate.ss_Independent;
   private StatusEntity m_entity = StatusEntity.se_Geometry;
   private StatusHierarchy m_hierarchy = StatusHierarchy.sh_GlobalTopDown;
   private ParameterData m_data;

   public DirectoryEntry(int entity_type, int form, int sequence_number) {
      m_EntityType = entity_type;
      m_Form = form;
      m_SequenceNumber = sequence_number;
      m_data = new ParameterData(entity_type);
   }

   public int sequence_number() {
      return m_SequenceNumber;
   }

   public ParameterData data() {
      return m_data;
   }

   public void set_subordinate(StatusSubordinate s) {
      m_subordinate = s;
   }

   public void set_hierarchy(StatusHierarchy s) {
      m_hierarchy = s;
   }

   public void set_entity(StatusEntity s) {
      m_entity = s;
   }

   public void set_color(int color) {
      m_Color = color;
   }

   // Run after ParameterData.build_sequence, which places the entry's parameter lines.
   public void build_sequence() {
      // Both values come from ParameterData, so its build_sequence must run first; otherwise
      // pointer and count stay 0.
      m_ParameterPointer = m_data.sequence_number();
      m_ParameterLineCount = m_data.parameter_line_count();
   }

   // Entity type, parameter data, structure, line font, level, view, matrix, label display, status.
   public String record_line_1() {
      // Each of the four status pairs is a 0 followed by one code character, which makes eight
      // characters.
      String status = String.format("0%c0%c0%c0%c", m_visible.getvalue(), m_subordinate.getvalue(),
            m_entity.getvalue(), m_hierarchy.getvalue());
      // Structure, line font, level, view, matrix and label display are always written as 0. Each
      // field is 8 columns wide, so the record is exactly 72.
      return String.format("%8d%8d%8d%8d%8d%8d%8d%8d%8s", m_EntityType, m_ParameterPointer, 0, 0, 0, 0, 0,
            0, status);
   }

   // Entity type, line weight, colour, parameter line count, form, reserved, reserved, label,
   // subscript.
   public String record_line_2() {
      // The two reserved fields and the label are blank rather than 0. The subscript is always 0.
      return String.format("%8d%8d%8d%8d%8d%8s%8s%8s%8d", m_EntityType, 0, m_Color, m_ParameterLineCount,
            m_Form, "", "", "", 0);
   }

}
