/*
 * Runs a scripted series of up to three guided tasks in a panel docked beside the parent COBrA
 * window, and logs the start and end of each step through LoggerCreator's logger. All state is
 * static: taskNo and subtask act as a cursor, and startTasks must run first because it builds the
 * label, text area and buttons that the task methods rewrite. Each button press calls nextTask,
 * which picks one of the three task methods by taskNo, and each of these is a switch over subtask.
 * The task methods press the buttons themselves through doClick, so a single user click can pass
 * through a task's intro, its first step text and the move to the next task before it returns.
 */
package org.dordenex.applications.COBrA.logging;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.dordenex.applications.COBrA.COBrA;

/**
 * The Task Generator type. This class handels the task modus of the tool.
 *
 */

public class TaskGenerator {
	/**
	 * Task numbers start at 1 and match the case labels in nextTask; the start listener compares
	 * taskNo with maxTasks to decide when the session ends.
	 */
	public static final int TASK_1 = 1;
	/**
	 * Identifies the second task.
	 */
	public static final int TASK_2 = 2;
	/**
	 * Identifies the third task.
	 */
	public static final int TASK_3 = 3;
	/**
	 * The current task number.
	 */
	protected static int taskNo;
	/**
	 * The current subtask number.
	 */
	protected static int subtask;
	/**
	 * Maximal number of tasks.
	 */
	protected static int maxTasks;
	/**
	 * Denotes whether the generator is started or not.
	 */
	protected static boolean started = false;
	/**
	 * Label containing the current task's name.
	 */
	protected static JLabel label;
	/**
	 * Text field for the task explanation.
	 */
	protected static JTextArea textArea;
	/**
	 * Button to start a task.
	 */
	protected static JButton startButton;
	/**
	 * Button to stop this task.
	 */
	protected static JButton stopButton;
	/**
	 * The parent tool.
	 */
	protected static COBrA parent;

	/**
	 * Starts the task generation.
	 * @param parent COBrA:Parent tool.
	 * @param maxTasks int:Number of tasks to perform.
	 */
	public static void startTasks(COBrA parent, int maxTasks) {
		// Puts the cursor at the intro of the first task, whatever earlier calls left behind.
		taskNo = TaskGenerator.TASK_1;
		// A subtask of -1 means the task's intro has not been shown yet, 0 means the intro is on
		// screen, and k from 1 upwards means the text for step k is showing or that step is
		// running.
		subtask = -1;
		TaskGenerator.parent = parent;
		TaskGenerator.maxTasks = maxTasks;
		JPanel panel = new JPanel(new BorderLayout());
		// Empty border of 10 pixels on the top, left and right, and 3 at the bottom.
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 3, 10));
		// Five rows and one column; word wrapping below keeps long instructions inside the panel's
		// width.
		textArea = new JTextArea(5,1);
        textArea.setEditable(false);
        textArea.setBackground(Color.LIGHT_GRAY);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        // Keeps the default font name and style and makes it three points larger; the title label
        // gets five extra points.
        textArea.setFont(new Font(textArea.getFont().getName(),textArea.getFont().getStyle(),textArea.getFont().getSize()+3));
        textArea.setText("You are in task modus.\n This is a special modus of the tool.\nSome additional items are displayed, like this wizard.\n"+
        		                "You are asked to complete a number of tasks. All tasks are logged in a specified log file for later revision of the evaluator.\n\n"+
        		                "Press \"Start Task\", when you are ready to perform the task.");    
        panel.add(textArea,BorderLayout.CENTER);
        label = new JLabel("Tasks");
        label.setFont(new Font(label.getFont().getName(),label.getFont().getStyle(),label.getFont().getSize()+5));
        label.setBorder(BorderFactory.createEtchedBorder());
        // Final because both listeners use it. It is the only part added to the parent window, and
        // the start listener removes it again when the session ends.
        final JPanel panel1 = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel();
        startButton = new JButton("Start Task");
        // Either runs the state that taskNo and subtask point at, or ends the session once taskNo
        // is above maxTasks.
        startButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				// Example: with maxTasks 2, the last step of the second task raises taskNo to 3
				// and clicks Start itself, so control reaches the else branch.
				if (taskNo <= TaskGenerator.maxTasks) {
					// Set here but reset at once on intro screens, where the task method clicks
					// stop, so it remains true only while a logged step runs.
					started = true;
					startButton.setEnabled(false);
					// Stop has to be enabled before nextTask, because the task methods call
					// stopButton.doClick and Swing fires no action for doClick on a disabled
					// button.
					stopButton.setEnabled(true);
					TaskGenerator.nextTask(true);
				} else {
					started = false;
					startButton.setEnabled(false);
					stopButton.setEnabled(false);
					JOptionPane.showMessageDialog(TaskGenerator.parent, "All tasks have been completed.", "End of Tasks", JOptionPane.INFORMATION_MESSAGE);
					// Once panel1 is removed its parent is null, and the stop listener checks for
					// that so it does not disable the menus that the next line enables.
					TaskGenerator.parent.getContentPane().remove(panel1);
					TaskGenerator.parent.setMenuAndToolBarEnabled(true);
					TaskGenerator.parent.getContentPane().doLayout();
					TaskGenerator.parent.getContentPane().validate();
					// Relays out the content pane without the panel, then resets the parent's
					// split pane.
					TaskGenerator.parent.resetSplitedPane();
					
				}
			}		
		});
        // Runs either when the user ends a step or when a task method clicks it.
        stopButton = new JButton("End Task");
        stopButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				started = false;
				// Start is enabled before nextTask, because the last step of each task calls
				// startButton.doClick to move on, and a disabled button would ignore that.
				startButton.setEnabled(true);
				stopButton.setEnabled(false);
				TaskGenerator.nextTask(false);
				// Runs after nextTask returns, so menus and toolbar are disabled between subtasks,
				// even where a branch has just enabled them. They are usable only while a subtask
				// is running, or once the task panel has been closed.
				if (panel1.getParent() != null) TaskGenerator.parent.setMenuAndToolBarEnabled(false);
			}		
		});
        // At first only Start can be used; the welcome text waits for it.
        stopButton.setEnabled(false);
        panel2.add(startButton);
        panel2.add(stopButton);
        panel.add(panel2,BorderLayout.SOUTH);
        panel1.add(label,BorderLayout.NORTH);
        panel1.add(panel,BorderLayout.CENTER);
        panel1.setBorder(BorderFactory.createEtchedBorder());
        // Docked on the east side of the parent's content pane; doLayout and validate make it
        // appear at once.
        TaskGenerator.parent.getContentPane().add(panel1,BorderLayout.EAST);
        TaskGenerator.parent.getContentPane().doLayout();
        TaskGenerator.parent.getContentPane().validate();      
	}
	
	/**
	 * True from a Start click that begins a logged step until the next End Task click.
	 */
	public static boolean isStarted() {
		return started;
	}
	
	/**
	 * Starts the next task.
	 * @param start boolean:true -> Start a new task, false -> Stop a new task.
	 */
	protected static void nextTask(boolean start) {
		// Values of taskNo other than 1, 2 or 3 match no case, so the call does nothing.
		switch (taskNo) {
		case TaskGenerator.TASK_1 : TaskGenerator.startTaskOne(start); break;
		case TaskGenerator.TASK_2 : TaskGenerator.startTaskTwo(start); break;
		case TaskGenerator.TASK_3 : TaskGenerator.startTaskThree(start); break;
		} 
	} 
	
	/**
	 * Starts the first task or a its subtask.
	 * @param start boolean:true -> Start a new task, false -> Stop a new task.
	 */
	protected static synchronized void startTaskOne(boolean start) {
		// Each call moves the cursor one state on. Trace of one Start click on the welcome screen:
		// case -1 with start true sets the title and intro, then clicks stop, whose listener calls
		// back here with start false and moves subtask to 0. The method is synchronized on the
		// class monitor, and the same thread re-enters it during these nested calls.
		switch(subtask) {
			case -1 : if (start) {				
				          label.setText("1st Task: Browsing");
				          textArea.setBackground(Color.DARK_GRAY);
				          textArea.setForeground(Color.LIGHT_GRAY);
				          textArea.setText("You are now ask to complete the first task. " +
				                           "This task tests in general the browsing through the ontology.\n\n"+
				                           "Press \"Start Task\", when you are ready to perform the task.");
				          // Ending at once makes the intro a screen that is only read; the stop
				          // listener's nextTask(false) moves subtask to 0.
				          TaskGenerator.stopButton.doClick();				          
				       } else ++subtask;
			          break;
			case 0 : if (start) {
				            // The nested stop click runs the else branch below first, so step 1's
				            // text is shown and subtask is already 1 before this log line is
				            // written.
				            TaskGenerator.stopButton.doClick();				            
				            LoggerCreator.getLogger().info("(1) Start of 1st task. Ontology Browsing");
			             } else {
			            	 textArea.setBackground(Color.LIGHT_GRAY);
					         textArea.setForeground(Color.BLACK);
				             textArea.setText("1.  Open now the 'abstract mouse' ontology from the file"+
				             "'abstract_mouse.go' on the left side of the tool.\n\n" +
				             "Press \"Start Task\", when you are ready to perform the task.");
				             ++subtask;
			             }
			           break;
			case 1 : if (start) {
				          LoggerCreator.getLogger().info("(1.1) Start of 1st task (Browsing), 1st subtask (Open 1st ontology).");
				          // Menus and toolbar work only while a step runs; after End Task the stop
				          // listener disables them again.
				          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
				     } else {
				    	 // The end log, the next step's text and the increment come together, so
				    	 // the next Start click begins step 2.
				    	 LoggerCreator.getLogger().info("(1.1) End of 1st task (Browsing), 1st subtask (Open 1st ontology).");
					     textArea.setText("2.  Click through the tree view of the ontology on the left side and find the term 'compact morula' which is a child term of 'mouse'.\n\n" +
					         "Press \"Start Task\", when you are ready to perform the task.");
					     ++subtask;
			         }
			         break;
			case 2 : if (start) {
				           LoggerCreator.getLogger().info("(1.2) Start of 1st task (Browsing), 2nd subtask (Find term in tree view in the ontology).");
				           TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
				     } else {
				    	 LoggerCreator.getLogger().info("(1.2) End of 1st task (Browsing), 2nd subtask (Find term in tree view in the ontology).");
				         textArea.setText("3.  Use now the search facility at the bottom of the left ontology panel to find the term 'compacted morula' " +
				         		"and than use the 'Previous' and" + "'Next' button to click trought the found terms.\n\n" +
				         "Press \"Start Task\", when you are ready to perform the task.");
				         ++subtask;
			         }
			         break;
			case 3 : if (start) {
				          LoggerCreator.getLogger().info("(1.3) Start of 1st task (Browsing), 3rd subtask (Find term with search facility in the ontology).");
				          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
				     } else {
				    	 LoggerCreator.getLogger().info("(1.3) End of 1st task (Browsing), 3rd subtask (Find term with search facility in the ontology).");
				         textArea.setText("4.  Open now the 'drosophila' ontology from the file"+
				         "drosophila.go on the right side of the tool.\n\n" +
				         "Press \"Start Task\", when you are ready to perform the task.");
				         ++subtask;				         
			         }
			         break;
			case 4 : if (start) {
				          LoggerCreator.getLogger().info("(1.4) Start of 1st task (Browsing), 4th subtask (Open 2nd ontology).");
				          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
				     } else {
				    	 LoggerCreator.getLogger().info("(1.4) End of 1st task (Browsing), 4th subtask (Open 2nd ontology).");
					     textArea.setText("5.  Use the different views on the right and left side of the tool to click trough the different ontologies.\n\n" +
					         "Press \"Start Task\", when you are ready to perform the task.");
					     ++subtask;			         
					}
					break;
		case 5 : if (start) {
				          LoggerCreator.getLogger().info("(1.5) Start of 1st task (Browsing), 5th subtask (Click trough variouse views of the ontologies).");
				          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
				     } else {
				    	 LoggerCreator.getLogger().info("(1.5) End of 1st task (Browsing), 5th subtask (Click trough variouse views of the ontologies).");
				    	 LoggerCreator.getLogger().info("(1) End of 1st task. Ontology Browsing");
				    	 // Points at the next task's intro, then presses Start for the user: the
				    	 // start listener either shows that intro or, if taskNo is now above
				    	 // maxTasks, ends the session.
				    	 TaskGenerator.subtask=-1;				    	 
				    	 ++TaskGenerator.taskNo;
				    	 TaskGenerator.startButton.doClick();
				     }
				     break;
			// Any subtask outside -1 to 5 moves on to the next task's intro without writing a log
			// entry.
			default : ++TaskGenerator.taskNo; TaskGenerator.subtask=-1; break;				
		}	
	}
	
	/**
	 * Starts the second task or a its subtask.
	 * @param start boolean:true -> Start a new task, false -> Stop a new task.
	 */
	protected static synchronized void startTaskTwo(boolean start) {
		// Same state machine as the first task, with four logged steps instead of five.
		switch(subtask) {
		case -1 : if (start) {				
			          label.setText("2nd Task: Editing");
			          textArea.setBackground(Color.DARK_GRAY);
			          textArea.setForeground(Color.LIGHT_GRAY);
			          textArea.setText("You are now ask to complete the second task. " +
			                           "This task tests in general the browsing through the ontology. \n\n"+
			                           "Press \"Start Task\", when you are ready to perform the task.");
			          // As in the first task, this nested stop click moves subtask from -1 to 0
			          // and leaves the intro showing.
			          TaskGenerator.stopButton.doClick();				          
			       } else ++subtask;
		          break;
		case 0 : if (start) {
			           // The nested click shows step 1's text and sets subtask to 1 before the
			           // task start is logged.
			           TaskGenerator.stopButton.doClick();
			           LoggerCreator.getLogger().info("(2) Start of 2nd task. Ontology Editing");
		             } else {
		            	 textArea.setBackground(Color.LIGHT_GRAY);
				         textArea.setForeground(Color.BLACK);
				         textArea.setText("1.  You think now that the term 'one-cell stage' in the 'abstract mouse' ontology is also 'part-of' '4-8 cell stage'. " +
				         		"Edit this new relationship.\n\n" +
			             "Press \"Start Task\", when you are ready to perform the task.");
			             ++subtask;
		             }
		           break;
		case 1 : if (start) {
			          LoggerCreator.getLogger().info("(2.1) Start of 2nd task (Editing), 1st subtask (Copy and Past term).");
			          // Enabled only for the running step; the stop listener disables them again
			          // after End Task.
			          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
			     } else {
			    	 LoggerCreator.getLogger().info("(2.1) End of 2nd task (Editing), 1st subtask (Copy and Past term).");
				     textArea.setText("2.  You found out that this was a wrong decision. "+
				     		"Remove now the link 'one-cell stage' from the parent term '4-8 cell stage'.\n\n" +
				         "Press \"Start Task\", when you are ready to perform the task.");
				     ++subtask;
		         }
		         break;
		case 2 : if (start) {
			           LoggerCreator.getLogger().info("(2.2) Start of 2nd task (Editing), 2nd subtask (Delete term link).");
			           TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
			     } else {
			    	 LoggerCreator.getLogger().info("(2.2) End of 2nd task (Editing), 2nd subtask (Delete term link).");
			         textArea.setText("3.  You now found out that the term 'embryo' is not longer used in the ontology. "+
			         		"Delete the term from the ontology and attatch it's children to the term 'first polar body'.\n\n" +
			         "Press \"Start Task\", when you are ready to perform the task.");
			         ++subtask;
		         }
		         break;
		case 3 : if (start) {
			          LoggerCreator.getLogger().info("(2.3) Start of 2nd task (Editing), 3rd subtask (Delete term).");
			          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
			     } else {
			    	 LoggerCreator.getLogger().info("(2.3) End of 2nd task (Editing), 3rd subtask (Delete term).");
			         textArea.setText("4. Add the new term 'third polar body' to the term 'mouse' in the 'abstract mouse' ontology."+
			         "The new id for the term is 'EMAPA:00035000'.\n\n" +
			         "Press \"Start Task\", when you are ready to perform the task.");
			         ++subtask;				         
		         }
		         break;
		case 4 : if (start) {
			          LoggerCreator.getLogger().info("(2.4) Start of 2nd task (Editing), 4th subtask (Add new term).");
			          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
			     } else {
			    	 LoggerCreator.getLogger().info("(2.4) End of 2nd task (Editing), 4th subtask (Add new term).");
			    	 LoggerCreator.getLogger().info("(2) End of 2nd task. Ontology Editing");
			    	 // taskNo becomes 3; with maxTasks 2 the click below ends the session,
			    	 // otherwise the third task's intro appears.
			    	 TaskGenerator.subtask=-1;			    	 
			    	 ++TaskGenerator.taskNo;
			         TaskGenerator.startButton.doClick();
				}
				break;
		// Like the first task's default branch, this moves to the next task's intro without
		// logging.
		default : ++TaskGenerator.taskNo; TaskGenerator.subtask=-1; break;				
	}	
	}
	
	/**
	 * Starts the third task or a its subtask.
	 * @param start boolean:true -> Start a new task, false -> Stop a new task.
	 */
	protected static synchronized void startTaskThree(boolean start) {
		// Same state machine again, with five logged steps; its last step moves taskNo past the
		// three known tasks.
		switch(subtask) {
		case -1 : if (start) {				
			          label.setText("3rd Task: Annotation");
			          textArea.setBackground(Color.DARK_GRAY);
			          textArea.setForeground(Color.LIGHT_GRAY);
			          textArea.setText("You are now ask to complete third task." +
			                           "This task tests in general the browsing through the ontology.\n" +
			                           "Press \"Start Task\", when you are ready to perform the task.");
			          // Moves subtask from -1 to 0 through the stop listener, so the intro waits
			          // for the next Start click.
			          TaskGenerator.stopButton.doClick();				          
			       } else ++subtask;
		          break;
		case 0 : if (start) {
			           // Step 1's text is shown and subtask is 1 by the time this line logs the
			           // task start.
			           TaskGenerator.stopButton.doClick();
			           LoggerCreator.getLogger().info("(3) Start of 3rd task. Make Annotation");
		             } else {
			             textArea.setBackground(Color.LIGHT_GRAY);
				         textArea.setForeground(Color.BLACK);
				         textArea.setText("1.  Open now the 'celegans simple' ontology from the file'celegans_simple.go' on the left side of the tool.\n\n" +
					         "Press \"Start Task\", when you are ready to perform the task.");
						 ++subtask;     
		             }
		             break;				         
		case 1 : if (start) {
			          LoggerCreator.getLogger().info("(3.1) Start of 3rd task (Annotation), 1st subtask (Open ontology).");
			          // Gives the user the menus to open the ontology; End Task disables them
			          // again.
			          TaskGenerator.parent.setMenuAndToolBarEnabled(true);
				     } else {
				    	 LoggerCreator.getLogger().info("(3.1) End of 3rd task (Annotation), 1st subtask (Open ontology).");
					     textArea.setText("2. Find term 'intestine' with the id 'WBdag:5772' in the 'celegans' ontology.\nPress \"Start Task\", when you are ready to perform the task.");
					     ++subtask;			         
					}
					break;
		case 2 : if (start) {
			          LoggerCreator.getLogger().info("(3.2) Start of 3rd task (Annotation), 2nd subtask (Find 1nd term).");
			          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
			     } else {
			    	 LoggerCreator.getLogger().info("(3.2) End of 3rd task (Annotation), 2nd subtask (Find 1nd term).");
				     textArea.setText("3.  Find term 'embryonic fat body' with the id 'FBbt:5710' in the 'drosphilia' ontology.\n\n" +
				         "Press \"Start Task\", when you are ready to perform the task.");
				     ++subtask;
			     }
			     break;
		case 3 : if (start) {
			           LoggerCreator.getLogger().info("(3.3) Start of 3rd task (Annotation), 3rd subtask (Find 2nd term).");
			           TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
			     } else {
			    	 LoggerCreator.getLogger().info("(3.3) End of 3rd task (Annotation), 3rd subtask (Find 2nd term).");
				     textArea.setText("4.  Create the new Annotation 'Intestine-FatBodyHomology' with the id 'CL:0010006'. " +
				     		          "It has the cell type 'metabolising_cell' which has the id 'CL:0000181'. The homology type is 'CellFunctionHomology'\n\n" +
				     		          "Press \"Start Task\", when you are ready to perform the task.");
				     ++subtask;			         
			     }
			     break;		
		case 4 : if (start) {
			          LoggerCreator.getLogger().info("(3.4) Start of 3rd task (Annotation), 4th subtask (Make the annotation).");
			          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
			     } else {
			    	 LoggerCreator.getLogger().info("(3.4) End of 3rd task (Annotation), 4th subtask (Make the annotation).");
			         textArea.setText("4. Find the Annotation 'Intestine-FatBodyHomology' in the cell ontology.\n\n" +
			         "Press \"Start Task\", when you are ready to perform the task.");
			         ++subtask;				         
		         }
		         break;
		case 5 : if (start) {
			          LoggerCreator.getLogger().info("(3.5) Start of 3rd task (Annotation), 5th subtask (Find annotation).");
			          TaskGenerator.parent.setMenuAndToolBarEnabled(true);			
			     } else {
			    	 LoggerCreator.getLogger().info("(3.5) End of 3rd task (Annotation), 5th subtask (Find annotation).");
			    	 LoggerCreator.getLogger().info("(3) End of 3rd task. Make Annotation");
			    	 // Resets subtask for whichever task number comes next.
			    	 TaskGenerator.subtask=-1;			    	 
			    	 ++TaskGenerator.taskNo;
			         // taskNo becomes 4 here; with maxTasks 3 or less, the start listener takes
			         // its end-of-session branch.
			         TaskGenerator.startButton.doClick();
				}
				break;
		// Unlike the default branches of the other two tasks, this one also enables menus and
		// toolbar before it moves taskNo on.
		default : TaskGenerator.parent.setMenuAndToolBarEnabled(true); ++TaskGenerator.taskNo; TaskGenerator.subtask=-1; break;				
	}	
	}
}
